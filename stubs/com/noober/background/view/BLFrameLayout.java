// Stand-in for the BackgroundLibrary (com.noober.background), which no registry serves:
// its view takes the background from the layout like a plain FrameLayout.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLFrameLayout extends android.widget.FrameLayout {
    public BLFrameLayout(Context context) {
        super(context);
    }

    /**
     * Ignores bl_ attributes, which the library builds backgrounds from.
     */
    public BLFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
