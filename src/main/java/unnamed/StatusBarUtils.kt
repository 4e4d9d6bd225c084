/*
 * Changes status bar look for activity and dialog windows and reads the status bar height. Each
 * setter branches on API level. On Lollipop and newer it sets layout-fullscreen system UI flags so
 * content draws under the bar, turns on drawing of system bar backgrounds and sets a color. On
 * KitKat it only touches the translucent flag. The height is found once through reflection and
 * kept in an object field that every caller shares. A null activity or window makes the setters
 * return without doing anything.
 */
package unnamed

import android.app.Activity
import android.app.Dialog
import android.content.res.Resources
import android.graphics.Color
import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowManager

object StatusBarUtils {
    /**
     * Zero means not yet found, and a value is kept only once a lookup succeeds.
     */
    private var cachedStatusBarHeight = 0

    fun setTransparentStatusBar(activity: Activity?) {
        if (activity == null) return
        val window: Window = activity.window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // statusBarColor has no effect while FLAG_TRANSLUCENT_STATUS is set, so it is cleared
            // before the color is applied.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = window.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            // Without FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS the window does not paint statusBarColor.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // The bar is painted black while the layout still reaches under it.
            window.statusBarColor = Color.BLACK
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat translucency is cleared here, whereas setStatusBarColor adds it.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun setStatusBarColor(activity: Activity?, color: Int) {
        if (activity == null) return
        val window: Window = activity.window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // 清除状态栏透明
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val decorView: View = window.decorView
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR asks for dark icons, and the platform honors it from
            // API 23 on.
            val option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            decorView.systemUiVisibility = option
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // 设置状态栏颜色
            window.statusBarColor = color
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 4.4
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    fun makeDialogStatusBarTransparent(dialog: Dialog) {
        val window = dialog.window
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The window is dereferenced with !!, so the dialog must already have a window or a
            // NullPointerException is thrown.
            val decorView: View = window!!.decorView
            decorView.systemUiVisibility =
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = Color.TRANSPARENT
        } else {
            // Every API level below Lollipop takes this branch.
            window!!.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }

    /**
     * @param r resource
     * @return the status bar height of the given resource. Or zero if not found.
     */
    fun getStatusBarHeight(r: Resources?): Int {
        // Below KitKat the result is 0 and the cache is not touched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return readStatusBarHeight(r)
        }
        return 0
    }

    private fun readStatusBarHeight(r: Resources?): Int {
        // A lookup runs only while nothing positive is cached and resources exist; with null
        // resources the cached value is returned, which is 0 before the first lookup succeeds.
        if (cachedStatusBarHeight <= 0 && r != null) {
            try {
                val clazz = Class.forName(StringDecoder.decode(""))
                val obj = clazz.newInstance()
                // The field value is parsed as an int resource id, and getDimensionPixelSize turns
                // it into pixels, so 24dp at density 3.0 gives 72.
                val height = clazz.getField(StringDecoder.decode("")).get(obj).toString().toInt()
                cachedStatusBarHeight = r.getDimensionPixelSize(height)
            } catch (e: Exception) {
                // Any reflection or parse failure is printed and swallowed, the cache stays 0, and
                // the next call tries again.
                e.printStackTrace()
            }
        }
        return cachedStatusBarHeight
    }

    /**
     * 浅色的状态栏
     */
    fun setLightStatusBar(activity: Activity?, lightColor: Boolean) {
        if (activity == null) return
        val window: Window = activity.window ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
            val option: Int
            // With lightColor true only the layout flags are set; with false
            // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR is added too.
            if (lightColor) {
                option =
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.decorView.systemUiVisibility = option
            } else {
                option =
                    View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                window.decorView.systemUiVisibility = option
                // When this permission check passes, StatusBarHelper.setLightStatusBar is also
                // called with true.
                if (PermissionConfig.backgroundPopPermission()) {
                    StatusBarHelper.setLightStatusBar(activity, true)
                }
            }
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // In both cases the bar is transparent, and content shows through it because of the
            // layout-fullscreen flag.
            window.statusBarColor = Color.TRANSPARENT
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        }
    }
}
