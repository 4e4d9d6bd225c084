/*
 * Forwards widget lifecycle calls to MyAppWidgetHelper and Widget4DynamicWallpaperManager and
 * holds no state of its own. register keeps only a weak reference to the application context. A
 * null intent never counts as an event intent.
 */
package unnamed

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget.Widget4DynamicWallpaperManager
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.lang.ref.WeakReference

/**
 * Hands the app widgets' events on: the app start gives the widget helper its context, a first
 * widget refreshes every widget, and the dynamic-wallpaper widgets are updated and forgotten
 * through [Widget4DynamicWallpaperManager].
 */
object EventBus2 {

    @JvmStatic
    fun init(app: Application) = MyAppWidgetHelper.initialize(app)

    /** A widget page keeps the app's context for the widget refreshes it starts. */
    @JvmStatic
    fun register(activity: Activity) = MyAppWidgetHelper.setContextRef(WeakReference(activity.applicationContext))

    /**
     * Enabling a widget starts the helper's update timer.
     */
    @JvmStatic
    fun onWidgetEnabled(context: Context) = MyAppWidgetHelper.startUpdateTimer()

    @JvmStatic
    fun updateWidget(context: Context, bean: WidgetBean) = Widget4DynamicWallpaperManager.updateWidget(context, bean)

    /**
     * The manager forgets the widget by its id alone.
     */
    @JvmStatic
    fun onWidgetDeleted(context: Context, appWidgetId: Int) = Widget4DynamicWallpaperManager.removeWidget(appWidgetId)

    /** Whether the launch came from a widget event that names the page to open. */
    @JvmStatic
    fun isEventIntent(intent: Intent?): Boolean = intent?.hasExtra(StringDecoder.decode("")) == true
}
