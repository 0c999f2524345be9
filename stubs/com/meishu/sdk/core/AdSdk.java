// Stand-in for the ad SDK's entry point (an ad service is not rebuilt here): it keeps what it is given.
package com.meishu.sdk.core;

import android.content.Context;

public class AdSdk {

    private static Context context;
    private static String appId;
    private static boolean firstOption;
    private static boolean secondOption;
    private static int downloadMode;
    private static boolean debug;

    public static void init(Context context, String appId, boolean firstOption, boolean secondOption) {
        AdSdk.context = context.getApplicationContext();
        AdSdk.appId = appId;
        AdSdk.firstOption = firstOption;
        AdSdk.secondOption = secondOption;
    }

    public static void setDownloadMode(int downloadMode) {
        AdSdk.downloadMode = downloadMode;
    }

    public static void setDebug(boolean debug) {
        AdSdk.debug = debug;
    }

    public static String getAppId() {
        return appId;
    }
}
