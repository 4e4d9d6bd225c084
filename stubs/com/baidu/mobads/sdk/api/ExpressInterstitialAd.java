// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), an outside ad service that is not
// rebuilt: only the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.baidu.mobads.sdk.api;

import android.app.Activity;
import android.content.Context;

import java.util.Map;

public class ExpressInterstitialAd {
    private ExpressInterstitialListener listener;
    private String appSid;
    private RequestParameters params;

    /**
     * The SDK loads ads for the place named by placeId; this stub ignores both arguments.
     */
    public ExpressInterstitialAd(Context context, String placeId) {
    }

    public void setAppSid(String appSid) {
        this.appSid = appSid;
    }

    public void setLoadListener(ExpressInterstitialListener listener) {
        this.listener = listener;
    }

    public void setRequestParameters(RequestParameters params) {
        this.params = params;
    }

    public void load() {
        ExpressInterstitialListener l = listener;
        if (l != null) {
            NoAd.post(() -> l.onNoAd(NoAd.CODE, NoAd.MSG));
        }
    }

    /** No ad is ever loaded. */
    public boolean isReady() {
        return false;
    }

    public void show(Activity activity) {
    }

    public String getPECPM() {
        return "";
    }

    public String getECPMLevel() {
        return "";
    }

    /** No auction takes place: the result is dropped. */
    public void biddingSuccess(Map<String, Object> params, BiddingListener listener) {
    }

    public void biddingFail(Map<String, Object> params, BiddingListener listener) {
    }
}
