// Stand-in for the ad SDK's click listener of a self-rendered native ad.
package com.meishu.sdk.core.ad.recycler;

public interface RecyclerAdInteractionListener {

    void onAdClicked();
}
