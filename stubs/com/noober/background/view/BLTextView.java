// Stand-in for the BackgroundLibrary (com.noober.background), which no registry serves:
// its view takes the background from the layout like a plain TextView.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLTextView extends androidx.appcompat.widget.AppCompatTextView {
    public BLTextView(Context context) {
        super(context);
    }

    /**
     * Ignores bl_ attributes, which the library builds backgrounds from.
     */
    public BLTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
