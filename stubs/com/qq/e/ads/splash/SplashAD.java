// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), an outside ad service that is not rebuilt: only
// the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.qq.e.ads.splash;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class SplashAD implements IBidding {
    private final SplashADListener listener;

    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay) {
        this(context, posId, listener, fetchDelay, null);
    }

    /**
     * fetchDelay is ignored, while the SDK gives up after that many milliseconds; here the no-ad
     * report is posted at once.
     */
    public SplashAD(Context context, String posId, SplashADListener listener, int fetchDelay, String token) {
        this.listener = listener;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void fetchAdOnly() {
        post(() -> listener.onNoAD(AdError.noAd()));
    }

    /** Nothing was fetched, so nothing is shown. */
    public void showAd(ViewGroup container) {
    }

    public int getECPM() {
        return -1;
    }

    public String getECPMLevel() {
        return "";
    }

    public Map<String, Object> getExtraInfo() {
        return new HashMap<>();
    }

    @Override
    public void sendWinNotification(int price) {
    }

    @Override
    public void sendLossNotification(int price, int reason, String winner) {
    }
}
