// Stand-in for the ad SDK's native ad: self-rendered (no view of its own); it reports exposure once
// its bound view is shown, and the bound click views call the click listener.
package com.meishu.sdk.core.ad.recycler;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class RecyclerAdData {

    private final String title;
    private final String desc;
    private final String actionText;
    private final String[] imgUrls;
    private final String iconUrl;
    private final RecyclerAdListener listener;

    public RecyclerAdData(String title, String desc, String actionText, String[] imgUrls, String iconUrl,
                          RecyclerAdListener listener) {
        this.title = title;
        this.desc = desc;
        this.actionText = actionText;
        this.imgUrls = imgUrls;
        this.iconUrl = iconUrl;
        this.listener = listener;
    }

    public View getAdView() {
        return null;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getActionText() {
        return actionText;
    }

    public String[] getImgUrls() {
        return imgUrls;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void bindAdToView(Context context, ViewGroup adView, List<View> clickViews,
                             RecyclerAdInteractionListener interactionListener) {
        for (View clickView : clickViews) {
            clickView.setOnClickListener(v -> interactionListener.onAdClicked());
        }
        adView.post(() -> {
            if (adView.isShown()) {
                listener.onAdExposure();
            }
        });
    }
}
