// Stand-in for the ad SDK's native ad loader: it loads self-rendered ads whose images are plain
// one-colour placeholders (no network).
package com.meishu.sdk.core.ad.prerender;

import android.app.Activity;

import com.meishu.sdk.core.ad.StubAdLoader;
import com.meishu.sdk.core.ad.recycler.RecyclerAdData;
import com.meishu.sdk.core.ad.recycler.RecyclerAdListener;
import com.meishu.sdk.core.ad.recycler.RecyclerAdLoader;

import java.util.ArrayList;
import java.util.List;

public class PreRenderAdLoader extends StubAdLoader implements RecyclerAdLoader {

    private static final String IMAGE = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNwXuAOAAJUASt8ma5FAAAAAElFTkSuQmCC";
    private static final String ICON = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP43cMAAAQNAYixJnTrAAAAAElFTkSuQmCC";

    private final int adCount;
    private final RecyclerAdListener listener;
    private boolean destroyed;

    public PreRenderAdLoader(Activity activity, String adId, int adCount, RecyclerAdListener listener,
                             float widthDp, float heightDp) {
        super(adId);
        this.adCount = adCount;
        this.listener = listener;
    }

    @Override
    protected void onLoaded(String adId) {
        if (destroyed) {
            return;
        }
        List<RecyclerAdData> ads = new ArrayList<>();
        for (int i = 0; i < adCount; i++) {
            ads.add(new RecyclerAdData("Ad " + adId, "Stand-in native ad " + (i + 1), "Open",
                    new String[]{IMAGE}, ICON, listener));
        }
        listener.onAdLoaded(ads);
    }

    @Override
    protected void onError() {
        if (!destroyed) {
            listener.onAdError();
        }
    }

    @Override
    public void destroy() {
        destroyed = true;
    }
}
