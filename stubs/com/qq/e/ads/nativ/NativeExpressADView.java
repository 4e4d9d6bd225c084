// Stand-in for the GDT (Tencent) ad SDK (com.qq.e), an outside ad service that is not rebuilt: only
// the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.qq.e.ads.nativ;

import android.content.Context;
import android.widget.FrameLayout;

import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;

import java.util.HashMap;
import java.util.Map;

/** A rendered express ad; the stand-in never creates one, since no ad loads. */
public class NativeExpressADView extends FrameLayout implements IBidding {
    private final AdData boundData;

    public NativeExpressADView(Context context, AdData boundData) {
        super(context);
        this.boundData = boundData;
    }

    public AdData getBoundData() {
        return boundData;
    }

    /**
     * Does nothing, unlike the SDK, where render() ends in onRenderSuccess or onRenderFail on the
     * listener.
     */
    public void render() {
    }

    public void destroy() {
        removeAllViews();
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
