/*
 * Holds the app ID, the native ad ID and an on/off flag for each ad kind.
 */
package cn.cymezo.android.ad;

/** The game's ad settings. */
public class AdConfig {

    public String appID;
    public String nativeID;
    public boolean enableBanner;
    public boolean enableInterstitial;
    public boolean enableReward;
}
