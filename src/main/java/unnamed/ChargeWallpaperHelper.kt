/*
 * Passes a wallpaper bean and the held Activity to ChargeManager.applyWallpaper; a null bean
 * returns early and nothing is applied.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.charge.ChargeManager
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

/** The charge-animation part of the assorted pack: sets the pack's wallpaper as the charging animation. */
class ChargeWallpaperHelper(private val activity: Activity) {
    fun applyCharge(bean: WallPaperBean?) {
        bean ?: return
        ChargeManager.applyWallpaper(activity, bean)
    }
}
