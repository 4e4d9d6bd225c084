// Stand-in for PictureSelector (com.luck.picture.lib), which no registry serves: the container of its zooming preview.
package com.luck.picture.lib.magical;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * This stub is a plain FrameLayout, unlike PictureSelector's MagicalView, which animates zooming
 * and drag-to-close.
 */
public class MagicalView extends FrameLayout {
    public MagicalView(Context context) {
        super(context);
    }

    public MagicalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
