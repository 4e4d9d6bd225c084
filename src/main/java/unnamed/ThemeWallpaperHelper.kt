/*
 * Requests the theme named by the ad config's assortedThemeId and, as the ThemeDetailView,
 * receives it and opens the icon-and-widget set dialog. The host activity must forward onResume
 * and onPause, because a theme that arrives while the helper is paused or the activity is
 * finishing is dropped and not shown later.
 */
package unnamed

import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.assorted.theme.AssortedThemeSetIconAndWidgetDialog
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.theme.ThemeBean

/**
 * The theme part of the assorted pack: fetches the theme that the ad config names
 * (assortedThemeId) and offers its icons and widgets in the set dialog.
 */
class ThemeWallpaperHelper(private val activity: AppCompatActivity) : ThemeDetailView {
    private var dialog: AssortedThemeSetIconAndWidgetDialog? = null
    private var paused = false

    fun applyTheme() {
        // With no ad config or no id, the theme "0" is requested.
        val themeId = AdManager.adConfig?.assortedThemeId ?: 0
        WidgetPresenter2().attach(this).requestTheme(themeId.toString())
    }

    override fun showTheme(theme: ThemeBean) {
        // Showing a dialog on a finishing or background activity is skipped, and the result is not
        // kept.
        if (activity.isFinishing || paused) return
        dialog = DialogFactory.DialogBuilder(activity).asCustom(AssortedThemeSetIconAndWidgetDialog(activity, theme))
        dialog?.show()
    }

    /**
     * This only clears the flag; a theme dropped while paused is not requested again.
     */
    fun onResume() {
        paused = false
    }

    fun onPause() {
        paused = true
    }
}
