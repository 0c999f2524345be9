/*
 * Declares the callbacks an adapter makes to the game for interstitial, reward and native ads:
 * shown, closed with a rewarded flag, rewarded, clicked, and errors given as a code and a message.
 */
package cn.cymezo.android.ad;

/** The game's listener for ad events. */
public interface LeqiAdListener {

    void onInterstitialAdShow();

    void onInterstitialAdError(String code, String message);

    void onInterstitialAdClosed(boolean rewarded);

    void onRewardAdShow();

    void onRewarded();

    void onRewardAdClosed(boolean rewarded);

    void onRewardAdError(String code, String message);

    void onNativeAdShow();

    void onNativeAdClicked();

    void onNativeAdError(String code, String message);
}
