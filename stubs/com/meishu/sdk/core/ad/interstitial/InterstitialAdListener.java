// Stand-in for the ad SDK's interstitial listener.
package com.meishu.sdk.core.ad.interstitial;

public interface InterstitialAdListener {

    void onAdLoaded(InterstitialAd interstitialAd);

    void onAdShow();

    void onAdError();

    void onAdClicked();

    void onAdClosed();
}
