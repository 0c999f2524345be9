// Stand-in for the ad SDK's reward video loader.
package com.meishu.sdk.core.ad.reward;

import android.app.Activity;

import com.meishu.sdk.core.ad.StubAdLoader;

public class RewardVideoLoader extends StubAdLoader {

    private final RewardVideoAdListener listener;

    public RewardVideoLoader(Activity activity, String adId, RewardVideoAdListener listener) {
        super(adId);
        this.listener = listener;
    }

    @Override
    protected void onLoaded(String adId) {
        listener.onAdLoaded(new RewardVideoAd(listener));
    }

    @Override
    protected void onError() {
        listener.onAdError();
    }
}
