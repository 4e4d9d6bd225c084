/*
 * Handles launches that come from the widget. openTargetPage reads the widget JSON from the
 * incoming intent, takes its target page or falls back to MAIN, and starts that page in a new
 * task, tagging the intent so isFromWidget can recognise it later. showWidget parses a payload and
 * passes it to the widget manager.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.push.WidgetCustomBean
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * Widget事件的启动帮助类
 */
object WidgetIntentHelper {

    @JvmField
    val EXTRA_FROM_WIDGET = StringDecoder.decode("")

    /**
     * 检查Intent是否来自Widget
     */
    fun isFromWidget(intent: Intent): Boolean {
        return intent.getBooleanExtra(EXTRA_FROM_WIDGET, false)
    }

    /**
     * 根据Intent中的Widget数据打开目标页面
     */
    fun openTargetPage(activity: Activity, intent: Intent) {
        val jsonContent =
            intent.getStringExtra(StringDecoder.decode(""))
        // Any parse exception, or a null bean, yields null here, which then falls back to MAIN
        // below.
        var target: PageTag? = try {
            val widget = GsonUtils.fromJson(jsonContent, WidgetCustomBean::class.java)
            widget?.let {
                it.targetPage_2
            }
        } catch (e: Exception) {
            null
        }

        if (target == null) {
            target = PageTag.MAIN
        }

        if (target == PageTag.MAIN) {
            // The main activities are refreshed only when the target is MAIN and the main activity
            // is currently resumed.
            if (MainActivity.resumed) {
                PushMessageHandler.refreshMainActivities()
            }
        }

        val openPageIntent =
            PageIntentFactory.createIntent(activity, target!!.id)
        openPageIntent.putExtra(EXTRA_FROM_WIDGET, true)

        openPageIntent.putExtra(
            StringDecoder.decode(""),
            true
        )

        // Assigning rather than OR-ing replaces any flags createIntent set, leaving only NEW_TASK.
        openPageIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(openPageIntent)
    }

    fun showWidget(context: Context, payload: String) {
        // Unlike in openTargetPage, a parse failure here is not caught and reaches the caller.
        var widget = GsonUtils.fromJson(payload, WidgetCustomBean::class.java)
        Widget4DynamicWallpaperManager.updateWidget(
            context, WidgetBean().apply {
                customBean = widget
            }
        )
    }

}
