/*
 * Declares the calls the game makes on an ad adapter: an init that takes the manager, the listener
 * and the config, then show, hide, preload and can-show calls for banner, interstitial, reward,
 * native and splash ads.
 */
package cn.cymezo.android.ad;

/** What the game calls on an ad adapter. */
public interface IAdAdapter {

    void init(AdManager adManager, LeqiAdListener leqiAdListener, AdConfig adConfig);

    void showBannerAd(String adId, String from);

    void hideBannerAd();

    void preloadInterstitialAd(String adId, String from);

    void preloadRewardVideoAd(String adId, String from);

    void showInterstitialAd(String from);

    void showRewardAd(String from);

    boolean canShowInterstitialAd(String from);

    boolean canShowRewardAd(String from);

    void showNative(float x, float y, float width, float height);

    void hideNative();

    void showSplash(String openScreenID);
}
