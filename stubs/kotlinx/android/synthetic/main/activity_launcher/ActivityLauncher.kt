// Stands in for the Kotlin Android Extensions plugin's generated properties of layout activity_launcher.
package kotlinx.android.synthetic.main.activity_launcher

import android.app.Activity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.launcher.elment.LaunchProgressBar

/**
 * Each read calls findViewById, while the plugin caches views.
 */
val Activity.progressLaunch: LaunchProgressBar get() = findViewById(R.id.progressLaunch)
