// Stand-in for the ad SDK's banner ad: its view is a plain coloured placeholder.
package com.meishu.sdk.core.ad.banner;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

public class BannerAd {

    private final View bannerView;

    BannerAd(Context context) {
        bannerView = new View(context);
        bannerView.setBackgroundColor(Color.parseColor("#43A047"));
    }

    public View getBannerView() {
        return bannerView;
    }
}
