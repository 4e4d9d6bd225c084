// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), an outside ad service that is not rebuilt: only
// the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.qq.e.comm.managers;

import android.content.Context;

public final class GDTAdSdk {
    private static GDTAdManager manager;

    public interface OnStartListener {
        void onStartSuccess();

        void onStartFailed(Exception e);
    }

    private GDTAdSdk() {
    }

    public static synchronized void initWithoutStart(Context context, String appId) {
        manager = new GDTAdManager(appId);
    }

    /** Starting succeeds once initWithoutStart was called. */
    public static void start(OnStartListener listener) {
        if (listener == null) {
            return;
        }
        if (manager == null) {
            listener.onStartFailed(new IllegalStateException("initWithoutStart was not called"));
        } else {
            listener.onStartSuccess();
        }
    }

    public static synchronized GDTAdManager getGDTAdManger() {
        if (manager == null) {
            manager = new GDTAdManager(null);
        }
        return manager;
    }
}
