// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), an outside ad service that is not rebuilt: only
// the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.qq.e.comm.managers;

import java.util.Map;

public class GDTAdManager {
    private final String appId;

    GDTAdManager(String appId) {
        this.appId = appId;
    }

    /** No bidding takes place: the SDK info token is empty. */
    public String getSDKInfo(String posId) {
        return "";
    }

    /** No bidding takes place: there is no buyer id. */
    public String getBuyerId(Map<String, Object> params) {
        return "";
    }
}
