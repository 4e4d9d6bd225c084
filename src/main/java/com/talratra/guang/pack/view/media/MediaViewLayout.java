/*
 * Holds the ad's media view as its first child.
 */
package com.talratra.guang.pack.view.media;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/** A frame around an ad's media view; the banner render sizes the media view it holds. */
public class MediaViewLayout extends FrameLayout {

    public MediaViewLayout(Context context) {
        super(context);
    }

    /**
     * Falls back to the layout itself when it has no child, so callers always get a view and never
     * null.
     */
    public View getMediaViewLayout() {
        return getChildCount() > 0 ? getChildAt(0) : this;
    }
}
