// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), an outside ad service that is not
// rebuilt: only the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.baidu.mobads.sdk.api;

import android.os.Handler;
import android.os.Looper;

/** What every load of the stand-in reports, on the main thread. */
final class NoAd {
    static final int CODE = 3040000;
    static final String MSG = "no ad";

    private NoAd() {
    }

    static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
