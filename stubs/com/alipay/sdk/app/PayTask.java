// Stand-in for the Alipay payment SDK (com.alipay.sdk), which no registry serves. A billing
// service is not rebuilt: every payment answers unpaid (an empty result).
package com.alipay.sdk.app;

import android.app.Activity;
import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {}

    /**
     * Alipay's result map holds resultStatus; this one is empty.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return new HashMap<>();
    }
}
