/*
 * Runs a release action the first time a view holding an ad leaves its window.
 */
package unnamed;

import android.view.View;

/** Ties a shown ad view to its place on screen: when that place leaves its window, the ad is released. */
public final class ViewHelper {

    private ViewHelper() {
    }

    /** {@code onRelease} runs once, when {@code parent} (which holds the ad's {@code view}) leaves its window. */
    public static void attachView(View parent, View view, Runnable onRelease) {
        // Without a parent or an action, nothing is registered.
        if (parent == null || onRelease == null) {
            return;
        }
        parent.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
            @Override
            public void onViewAttachedToWindow(View v) {
            }

            @Override
            public void onViewDetachedFromWindow(View v) {
                // The listener removes itself before running the action, so reattaching and
                // detaching again does nothing more. A parent that isn't attached yet fires only
                // after it has been attached and then detached.
                v.removeOnAttachStateChangeListener(this);
                onRelease.run();
            }
        });
    }

    public static void attachReleaseCallback(View holder, View view, Runnable onRelease) {
        attachView(holder, view, onRelease);
    }
}
