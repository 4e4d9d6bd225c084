/*
 * Builds an intent for the launcher activity without starting it. NEW_TASK lets a non-activity
 * context start it, and CLEAR_TOP finishes any activities above an existing instance.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity

object MainIntentBuilder {
    /** Opens the app at its start page (from a desktop widget: a new task). */
    fun buildIntent(context: Context): Intent =
        Intent(context, MyLauncherActivity::class.java)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
}
