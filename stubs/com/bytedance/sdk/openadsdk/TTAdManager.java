// Stand-in for the CSJ/Pangle ad SDK (com.bytedance.sdk.openadsdk), an outside ad service that is not
// rebuilt: only the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdManager {
    TTAdManager() {
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative();
    }

    /** No bidding takes place: the token is empty. */
    public String getBiddingToken(AdSlot adSlot, boolean isExpress, int adType) {
        return "";
    }

    /**
     * This is empty here; the real SDK returns its plugin version.
     */
    public String getPluginVersion() {
        return "";
    }
}
