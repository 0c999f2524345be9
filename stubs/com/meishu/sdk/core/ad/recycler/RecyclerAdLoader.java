// Stand-in for the ad SDK's native ad loader type.
package com.meishu.sdk.core.ad.recycler;

public interface RecyclerAdLoader {

    void loadAd();

    void destroy();
}
