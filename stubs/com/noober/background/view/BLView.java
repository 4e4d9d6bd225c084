// Stand-in for the BackgroundLibrary (com.noober.background), which no registry serves:
// its view takes the background from the layout like a plain View.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;

public class BLView extends android.view.View {
    public BLView(Context context) {
        super(context);
    }

    /**
     * Ignores bl_ attributes, which the library builds backgrounds from.
     */
    public BLView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
