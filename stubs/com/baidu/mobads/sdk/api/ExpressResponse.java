// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), an outside ad service that is not
// rebuilt: only the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.baidu.mobads.sdk.api;

import android.view.View;

import java.util.Map;

/** A loaded express ad; the stand-in never creates one, since no ad loads. */
public interface ExpressResponse {
    interface ExpressInteractionListener {
        void onAdClick();

        void onAdExposed();

        void onAdRenderFail(View adView, String reason, int code);

        void onAdRenderSuccess(View adView, float width, float height);

        void onAdUnionClick();
    }

    interface ExpressDislikeListener {
        void onDislikeWindowShow();

        void onDislikeItemClick(String reason);

        void onDislikeWindowClose();
    }

    interface ExpressCloseListener {
        void onAdClose(ExpressResponse response);
    }

    boolean isAdAvailable();

    View getExpressAdView();

    int getStyleType();

    void render();

    void bindInteractionActivity(android.app.Activity activity);

    void setInteractionListener(ExpressInteractionListener listener);

    void setAdDislikeListener(ExpressDislikeListener listener);

    void setAdCloseListener(ExpressCloseListener listener);

    String getPECPM();

    String getECPMLevel();

    void biddingSuccess(Map<String, Object> params, BiddingListener listener);

    void biddingFail(Map<String, Object> params, BiddingListener listener);
}
