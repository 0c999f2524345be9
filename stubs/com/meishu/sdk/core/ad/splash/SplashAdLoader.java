// Stand-in for the ad SDK's splash ad: a plain coloured placeholder fills the given container and
// closes after its countdown.
package com.meishu.sdk.core.ad.splash;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.meishu.sdk.core.ad.StubAdLoader;

public class SplashAdLoader extends StubAdLoader {

    public static final long COUNTDOWN_MILLIS = 5000;

    private final Activity activity;
    private final ViewGroup container;
    private final SplashAdListener listener;

    public SplashAdLoader(Activity activity, String adId, ViewGroup container, SplashAdListener listener) {
        super(adId);
        this.activity = activity;
        this.container = container;
        this.listener = listener;
    }

    @Override
    protected void onLoaded(String adId) {
        View splash = new View(activity);
        splash.setBackgroundColor(Color.parseColor("#3949AB"));
        container.addView(splash, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.postDelayed(listener::onAdClosed, COUNTDOWN_MILLIS);
    }

    @Override
    protected void onError() {
        listener.onAdError();
    }
}
