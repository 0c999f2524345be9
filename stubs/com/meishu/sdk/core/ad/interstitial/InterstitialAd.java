// Stand-in for the ad SDK's interstitial ad: showing it reports it shown, then closed.
package com.meishu.sdk.core.ad.interstitial;

public class InterstitialAd {

    private final InterstitialAdListener listener;

    InterstitialAd(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void showAd() {
        listener.onAdShow();
        listener.onAdClosed();
    }
}
