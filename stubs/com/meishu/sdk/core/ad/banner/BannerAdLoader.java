// Stand-in for the ad SDK's banner loader.
package com.meishu.sdk.core.ad.banner;

import android.app.Activity;

import com.meishu.sdk.core.ad.StubAdLoader;

public class BannerAdLoader extends StubAdLoader {

    private final Activity activity;
    private final BannerAdListener listener;

    public BannerAdLoader(Activity activity, String adId, BannerAdListener listener) {
        super(adId);
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    protected void onLoaded(String adId) {
        listener.onAdLoaded(new BannerAd(activity));
    }

    @Override
    protected void onError() {
        listener.onAdError();
    }
}
