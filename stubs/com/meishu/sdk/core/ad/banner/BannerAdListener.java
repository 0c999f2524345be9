// Stand-in for the ad SDK's banner listener.
package com.meishu.sdk.core.ad.banner;

public interface BannerAdListener {

    void onAdLoaded(BannerAd banner);

    void onAdError();

    void onAdExposure();

    void onAdClicked();

    void onAdClosed();
}
