package cn.cymezo.android.ad;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;

import com.meishu.sdk.core.ad.splash.SplashAdListener;
import com.meishu.sdk.core.ad.splash.SplashAdLoader;

/** Shows the splash ad whose ID is in the "splashID" extra full screen, and finishes when it closes or fails. */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        setContentView(container);
        // A missing extra gives null, which goes to the loader unchanged.
        String splashID = getIntent().getStringExtra("splashID");
        // Closing and failing both finish this activity, so it never stays open after the ad is
        // gone.
        new SplashAdLoader(this, splashID, container, new SplashAdListener() {
            @Override
            public void onAdError() {
                finish();
            }

            @Override
            public void onAdClosed() {
                finish();
            }
        }).loadAd();
    }
}
