/*
 * Builds absolute file paths under the app's files or cache directory, making the folder first so
 * callers can write at once; the file itself is never created here.
 */
package unnamed

import android.content.Context
import java.io.File

/** Where the widgets and themes keep their files: each path's folder is made when it is asked for. */
object WidgetFileHelper {
    /** The saved icon of a quick-start app, by its package name. */
    @JvmStatic
    fun getFilePath(context: Context, name: String): String = path(File(context.filesDir, "widget_icons"), "$name.png")

    /** A widget's downloaded background. */
    @JvmStatic
    fun getCachePath(context: Context, widgetCode: String): String = path(File(context.cacheDir, "widget"), widgetCode)

    /** A theme wallpaper's QR-code image. */
    @JvmStatic
    fun buildQrCodeFilePath(context: Context, themeId: String, wallpaperId: String): String =
        path(File(context.filesDir, "theme/$themeId"), "qrcode_$wallpaperId")

    /** A theme wallpaper's downloaded file. */
    @JvmStatic
    fun buildCachePath(context: Context, themeId: String, wallpaperId: String): String =
        path(File(context.cacheDir, "theme/$themeId"), wallpaperId)

    /**
     * mkdirs returns false when the folder already exists or can't be made; its result is ignored
     * and the path is returned either way.
     */
    private fun path(dir: File, name: String): String {
        dir.mkdirs()
        return File(dir, name).absolutePath
    }
}
