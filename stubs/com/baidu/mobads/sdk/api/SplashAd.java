// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), an outside ad service that is not
// rebuilt: only the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.view.ViewGroup;

import java.util.Map;

public class SplashAd {
    private final SplashInteractionListener listener;
    private String appSid;

    public SplashAd(Context context, String placeId, RequestParameters params, SplashInteractionListener listener) {
        this.listener = listener;
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void load() {
        NoAd.post(() -> listener.onAdFailed(NoAd.MSG));
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(ViewGroup container) {
    }

    public void destroy() {
    }

    public String getPECPM() {
        return "";
    }

    /**
     * Both price getters give an empty string in this stub; the real SDK reports the loaded ad's
     * price here.
     */
    public String getECPMLevel() {
        return "";
    }

    /** No auction takes place: the result is dropped. */
    public void biddingSuccess(Map<String, Object> params, BiddingListener listener) {
    }

    public void biddingFail(Map<String, Object> params, BiddingListener listener) {
    }
}
