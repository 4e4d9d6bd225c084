// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), an outside ad service that is not rebuilt: only
// the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.comm.util.AdError;

import java.util.List;

public class NativeExpressAD {
    public interface NativeExpressADListener {
        void onNoAD(AdError error);

        void onADLoaded(List<NativeExpressADView> views);

        void onRenderFail(NativeExpressADView view);

        void onRenderSuccess(NativeExpressADView view);

        void onADExposure(NativeExpressADView view);

        void onADClicked(NativeExpressADView view);

        void onADClosed(NativeExpressADView view);

        void onADLeftApplication(NativeExpressADView view);
    }

    private final NativeExpressADListener listener;
    private VideoOption videoOption;

    public NativeExpressAD(Context context, ADSize size, String appId, NativeExpressADListener listener) {
        this(context, size, appId, listener, null);
    }

    public NativeExpressAD(Context context, ADSize size, String appId, NativeExpressADListener listener,
            String posId) {
        this.listener = listener;
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public void setVideoOption(VideoOption option) {
        videoOption = option;
    }

    /**
     * The count is ignored and onADLoaded is never called, while the SDK loads up to that many ads
     * and hands them to onADLoaded.
     */
    public void loadAD(int count) {
        post(() -> listener.onNoAD(AdError.noAd()));
    }
}
