/*
 * A Behavior whose onLayoutChild always calls layoutChild and then returns true, which tells
 * CoordinatorLayout the view is already laid out. The default layoutChild hands the view to the
 * parent's standard onLayoutChild, so a subclass that overrides it and skips super must place the
 * view itself.
 */
package com.dalritro.pipi.wallpaper.home.act.view.behavior.base;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

/**
 * Base of the header behaviour: lays its view out the way CoordinatorLayout would and lets the
 * subclass adjust it in {@link #layoutChild}.
 */
public class ViewOffsetBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {

    public ViewOffsetBehavior() {
    }

    public ViewOffsetBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(@NonNull CoordinatorLayout parent, @NonNull V child, int layoutDirection) {
        layoutChild(parent, child, layoutDirection);
        return true;
    }

    public void layoutChild(CoordinatorLayout parent, V child, int layoutDirection) {
        parent.onLayoutChild(child, layoutDirection);
    }
}
