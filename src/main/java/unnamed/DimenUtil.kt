package unnamed

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import com.dalritro.pipi.wallpaper.base.utils.permission.PermissionHelper

/** Opens the app's settings page from a view's context (the page whose result carries [requestCode]). */
object DimenUtil {

    @JvmStatic
    fun openAppSettings(context: Context, requestCode: Int) {
        var c: Context? = context
        while (c is ContextWrapper && c !is Activity) c = c.baseContext
        (c as? Activity)?.let { PermissionHelper.openAppSettings(it, requestCode) }
    }
}
