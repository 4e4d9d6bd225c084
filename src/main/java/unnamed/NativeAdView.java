/*
 * Native ad view whose close view, once an ad is set, takes the ad off screen and reports
 * onAdClosed to the ad's listener.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class NativeAdView extends BaseNativeAdView {
    public NativeAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    private void handleAdClick(AdContent k, View v) {
        // If the root view's parent class name equals one of several decoded names, that parent is
        // detached as well. Failures in either removal are swallowed, so the listener is still
        // notified.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent!=null) {
            try {
                String name = parent.getClass().getName();
                if (StringDecoder.decode("").equals(name)||
                        StringDecoder.decode("").equals(name)||
                        StringDecoder.decode("").equals(name)||
                        StringDecoder.decode("").equals(name)){
                    ViewHelper2.removeFromParent(parent);
                }
            } catch (Exception ignored) {
            }
        }
        try {
            ViewHelper2.removeFromParent(rootView);
        } catch (Exception ignored) {
        }
        AdListener3 ld = k.getAdListener();
        if (ld != null) {
            ld.onAdClosed();
        }
    }

    @Override
    public void setNativeDate(AdContent<?> k) {
        // The close view is shown and wired only when both the ad and getCloseView are non-null;
        // otherwise its state is left unchanged.
        super.setNativeDate(k);
        View nativeView = getCloseView();
        if (k != null && nativeView != null) {
            nativeView.setVisibility(View.VISIBLE);
            nativeView.setOnClickListener(v -> {
                handleAdClick(k, v);
            });
        }
    }
}
