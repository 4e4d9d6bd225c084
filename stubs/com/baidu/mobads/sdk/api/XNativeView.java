// Stand-in for the Baidu Mobads ad SDK (com.baidu.mobads.sdk.api), an outside ad service that is not
// rebuilt: only the members the app calls. No ad is ever served: a load reports "no ad" to its listener.
package com.baidu.mobads.sdk.api;

import android.content.Context;
import android.widget.FrameLayout;

/** The video view of a native ad: an empty view, since no video is served. */
public class XNativeView extends FrameLayout {
    private NativeResponse nativeItem;
    private boolean showProgress;
    private int progressBarColor;
    private int progressBackgroundColor;
    private int progressHeightInDp;

    public XNativeView(Context context) {
        super(context);
    }

    public void setShowProgress(boolean show) {
        showProgress = show;
    }

    public void setProgressBarColor(int color) {
        progressBarColor = color;
    }

    public void setProgressBackgroundColor(int color) {
        progressBackgroundColor = color;
    }

    public void setProgressHeightInDp(int heightDp) {
        progressHeightInDp = heightDp;
    }

    public void setNativeItem(NativeResponse item) {
        nativeItem = item;
    }

    /**
     * This draws nothing, and the progress settings are only stored; the real view plays the
     * native ad's video.
     */
    public void render() {
    }
}
