// Stand-in for the Alipay sign-in SDK (com.alipay.sdk), which no registry serves. A sign-in
// service is not rebuilt: every sign-in answers not signed in (an empty result).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class AuthTask {
    public AuthTask(Activity activity) {}

    /**
     * Alipay's result map holds resultStatus; this one is empty.
     */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return new HashMap<>();
    }
}
