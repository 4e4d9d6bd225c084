// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), an outside ad service that is not rebuilt: only
// the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.qq.e.ads.interstitial2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;

import java.util.HashMap;
import java.util.Map;

public class UnifiedInterstitialAD implements IBidding {
    private final UnifiedInterstitialADListener listener;
    private UnifiedInterstitialMediaListener mediaListener;
    private VideoOption videoOption;

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener) {
        this(activity, posId, listener, null, null);
    }

    public UnifiedInterstitialAD(Activity activity, String posId, UnifiedInterstitialADListener listener,
            Map<String, String> tags, String token) {
        this.listener = listener;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    /**
     * Kept but never called here, while the SDK reports the video's progress to it.
     */
    public void setMediaListener(UnifiedInterstitialMediaListener listener) {
        mediaListener = listener;
    }

    public void loadAD() {
        post(() -> listener.onNoAD(AdError.noAd()));
    }

    /**
     * Gives the same no-ad report as loadAD(), where the SDK loads a full-screen video ad.
     */
    public void loadFullScreenAD() {
        loadAD();
    }

    /** Nothing was loaded, so nothing is shown. */
    public void show(Activity activity) {
    }

    public void showFullScreenAD(Activity activity) {
    }

    public void destroy() {
        mediaListener = null;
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
