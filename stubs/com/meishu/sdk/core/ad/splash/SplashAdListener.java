// Stand-in for the ad SDK's splash ad listener.
package com.meishu.sdk.core.ad.splash;

public interface SplashAdListener {

    void onAdError();

    void onAdClosed();
}
