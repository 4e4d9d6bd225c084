/*
 * Makes a fresh dialog builder and tutorial dialog on each call and shows them at once.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.theme.tutoria.ThemeSetupTutorialDialog

/** Shows how to set a theme up (the theme detail page's guide button). */
object GuideHelper {
    /** [cancelable]: a tap outside or back closes the guide. */
    fun open(activity: Activity, cancelable: Boolean) {
        // The same activity serves as the context of both the builder and the tutorial dialog.
        DialogFactory.DialogBuilder(activity)
            .setCancelable(cancelable)
            .asCustom(ThemeSetupTutorialDialog(activity))
            .show()
    }
}
