// Stand-in for the ad SDK's reward video listener.
package com.meishu.sdk.core.ad.reward;

public interface RewardVideoAdListener {

    void onAdLoaded(RewardVideoAd rewardVideoAd);

    void onAdExposure();

    void onVideoPlayFinish();

    void onVideoPlayError(int errcode, String errmsg);

    void onAdClicked();

    void onAdClosed();

    void onAdError();
}
