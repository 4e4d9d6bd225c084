/*
 * Keeps one wallpaper bean per renderer type in memory, builds cache file paths, reads a stored
 * flag, and checks or starts this app's live wallpaper service. applyWallpaper stores the bean as
 * the desktop bean in both branches. If the service is already the active wallpaper it reports 1
 * to the callback at once; otherwise it opens a system activity for result. The beans live only in
 * object fields, so they are lost with the process.
 */
package unnamed

import android.app.Activity
import android.app.WallpaperManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import com.blankj.utilcode.util.SPUtils
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperBean
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperRenderer
import com.dalritro.pipi.wallpaper.touch_wallpaper.TouchWallpaperService
import java.io.File

object WallpaperHelper {
    /**
     * Null until set, so getBean returns null for a type whose setter has not run.
     */
    private var previewBean: TouchWallpaperBean? = null
    private var desktopBean: TouchWallpaperBean? = null

    fun getBean(type: TouchWallpaperRenderer.Type): TouchWallpaperBean? {
        // The when has no else branch, so any new Type value needs a branch here.
        return when(type) {
            TouchWallpaperRenderer.Type.PREVIEW -> {
                previewBean
            }
            TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER -> {
                desktopBean
            }
        }
    }

    fun setPreviewBean(bean: TouchWallpaperBean) {
        previewBean = bean
    }

    fun setDesktopBean(bean: TouchWallpaperBean) {
        desktopBean = bean
    }

    fun buildCachePath(fileName: String): String {
        // The path is the external cache directory, separator, decoded segment, separator, decoded
        // prefix, fileName and decoded suffix; a null application or cache dir is appended as the
        // text "null".
        return StringBuilder()
            .append(MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator)
            .append(StringDecoder.decode(""))
            .append(File.separator)
            .append(StringDecoder.decode(""))
            .append(fileName)
            .append(StringDecoder.decode(""))
            .toString()
    }

    fun buildTempCachePath(fileName: String): String {
        // Built with the same layout as buildCachePath.
        return StringBuilder()
            .append(MainApplication.getCurrentApplication()?.applicationContext?.externalCacheDir?.absolutePath)
            .append(File.separator)
            .append(StringDecoder.decode(""))
            .append(File.separator)
            .append(StringDecoder.decode(""))
            .append(fileName)
            .append(StringDecoder.decode(""))
            .toString()
    }

    fun isPreferenceEnabled(): Boolean {
        val sp = SPUtils.getInstance()
        // Returns false when the key has never been stored.
        return sp.getBoolean(StringDecoder.decode(""), false)

    }

    fun isWallpaperSet(context: Context): Boolean {
        val wm = context.getSystemService(StringDecoder.decode("")) as WallpaperManager
        val wpInfo = wm.wallpaperInfo
        // True only when a live wallpaper is active, it belongs to this package, and its service
        // class is TouchWallpaperService; a static wallpaper has null info and gives false.
        return !(wpInfo == null || !TextUtils.equals(context.packageName, wpInfo.packageName) || !TextUtils.equals(
            wpInfo?.serviceName,
            TouchWallpaperService::class.java.name
        ))
    }

    fun applyWallpaper(activity: Activity, bean: TouchWallpaperBean, callback: (Int) -> Unit) {
        if (isWallpaperSet(activity)) {
            // The bean is stored before the callback, so a renderer reading DESKTOP_WALLPAPER
            // finds it.
            setDesktopBean(bean)
            callback(1)
        } else {
            setDesktopBean(bean)
            ForegroundAdTracker.requestSkip()
            val intent = Intent(StringDecoder.decode(""))
            // The extra names TouchWallpaperService in this package as the component to open.
            intent.putExtra(
                StringDecoder.decode(""),
                ComponentName(activity, TouchWallpaperService::class.java)
            )
            // The outcome arrives in the activity's onActivityResult with request code 300, and
            // callback is not called on this path.
            activity.startActivityForResult(intent, 300)
        }
    }
}
