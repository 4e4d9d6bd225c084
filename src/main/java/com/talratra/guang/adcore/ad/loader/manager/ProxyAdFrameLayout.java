/*
 * A FrameLayout built from a Context that adds no behaviour of its own, so code can tell ad
 * content apart by its type.
 */
package com.talratra.guang.adcore.ad.loader.manager;

import android.content.Context;
import android.widget.FrameLayout;

/** The layout an ad activity's content is moved into, so the SDK holds the activity's root view. */
public class ProxyAdFrameLayout extends FrameLayout {

    public ProxyAdFrameLayout(Context context) {
        super(context);
    }
}
