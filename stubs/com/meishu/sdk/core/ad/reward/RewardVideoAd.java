// Stand-in for the ad SDK's reward video: showing it reports exposure, play finished, then closed.
package com.meishu.sdk.core.ad.reward;

public class RewardVideoAd {

    private final RewardVideoAdListener listener;

    RewardVideoAd(RewardVideoAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        listener.onAdExposure();
        listener.onVideoPlayFinish();
        listener.onAdClosed();
    }
}
