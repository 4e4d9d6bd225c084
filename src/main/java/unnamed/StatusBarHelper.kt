/*
 * Sets the status bar icons of the activity's window: dark when light is true, light when it is
 * false.
 */
package unnamed

import android.app.Activity
import androidx.core.view.WindowInsetsControllerCompat

/** Dark status-bar icons on a light page, through AndroidX's window insets controller. */
object StatusBarHelper {
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).isAppearanceLightStatusBars = light
    }
}
