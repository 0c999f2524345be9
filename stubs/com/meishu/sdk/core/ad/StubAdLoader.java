// Stand-in for the ad SDK: what its stand-in loaders share. They answer on the main thread: an
// empty or null ad id gives an error, any other id a loaded ad.
package com.meishu.sdk.core.ad;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public abstract class StubAdLoader {

    private final String adId;

    protected StubAdLoader(String adId) {
        this.adId = adId;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (TextUtils.isEmpty(adId)) {
                onError();
            } else {
                onLoaded(adId);
            }
        });
    }

    protected abstract void onLoaded(String adId);

    protected abstract void onError();
}
