/*
 * Receives the intent WeChat sends back and lets the WeChat SDK parse it and call onReq or onResp
 * on this object. It then finishes at once, since it shows nothing. Responses go to the AdLoader2
 * that the ServiceLocator holds, tagged with the static tempFrom that the sign-in code sets before
 * starting a request.
 */
package com.talratra.guang.pack.activity;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import unnamed.AdLoader2;
import unnamed.AppCore;
import unnamed.ServiceLocator;

/**
 * The activity WeChat answers the SDK's sign-in and pay requests to: it hands each response on to
 * the sign-in platform ({@link AdLoader2}) for the source of the last sign-in ({@link #tempFrom}).
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /** The source the last sign-in was asked for. */
    public static int tempFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The app id comes from the app config, and the true argument asks the SDK to check the
        // app signature.
        WXAPIFactory.createWXAPI(this, AppCore.getConfig().getWxAppId(), true).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        AdLoader2 platform = ServiceLocator.get(AdLoader2.class);
        // With no platform registered, the response is dropped.
        if (platform != null) {
            platform.onWxResponse(tempFrom, resp);
        }
    }
}
