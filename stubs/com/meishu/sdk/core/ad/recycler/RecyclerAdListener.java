// Stand-in for the ad SDK's native ad listener.
package com.meishu.sdk.core.ad.recycler;

import java.util.List;

public interface RecyclerAdListener {

    void onAdLoaded(List<RecyclerAdData> ads);

    void onAdExposure();

    void onAdClosed();

    void onAdError();
}
