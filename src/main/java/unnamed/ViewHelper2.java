/*
 * Small view helpers; so far, detaching a view from its parent.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

/** View helpers of the ad SDK. */
public final class ViewHelper2 {

    private ViewHelper2() {
    }

    /** Takes the view out of its parent, if it has one, so that it can be added elsewhere. */
    public static void removeFromParent(View view) {
        // Null views and parents that aren't ViewGroups are left alone. Adding a view that still
        // has a parent throws IllegalStateException, which is why it is detached here first.
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
