// Stand-in for the ad SDK's interstitial loader.
package com.meishu.sdk.core.ad.interstitial;

import android.app.Activity;

import com.meishu.sdk.core.ad.StubAdLoader;

public class InterstitialAdLoader extends StubAdLoader {

    private final InterstitialAdListener listener;

    public InterstitialAdLoader(Activity activity, String adId, InterstitialAdListener listener) {
        super(adId);
        this.listener = listener;
    }

    @Override
    protected void onLoaded(String adId) {
        listener.onAdLoaded(new InterstitialAd(listener));
    }

    @Override
    protected void onError() {
        listener.onAdError();
    }
}
