/*
 * A LinearLayout subclass with no added behaviour, whose two constructors allow creating it in
 * code and inflating it from XML layouts.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** The content column under the collapsing header; HeaderBehavior tells flings on it apart by its type. */
public class NestedLinearLayout extends LinearLayout {

    public NestedLinearLayout(Context context) {
        super(context);
    }

    public NestedLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
