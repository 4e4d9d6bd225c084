/*
 * Every page opens through start. The many tutorial names all reach navigate and one course page.
 * The overlay and app-settings pages carry a package: URI with this app's package, so the system
 * opens this app's own entry. updateWidgets is the one method that broadcasts instead of opening a
 * page, and it reaches only this app's widget providers.
 */
package unnamed

import android.app.Activity
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct

/**
 * Opens the app's guide pages: the widget and theme tutorials (the course page), the decorate
 * permission course, the VIP page, and the system settings a guide asks for. The other names are
 * the ones callers use for the same page.
 */
object Navigator {
    /** The tutorial page (widgets, themes, icons, lock). */
    @JvmStatic
    @JvmOverloads
    fun navigate(context: Context, fromGuide: Boolean = false) = start(context, Intent(context, WidgetCourseAct::class.java))

    /**
     * Every alias down to openThemeDetailsTutorial ends in navigate, so they all open the same
     * course page with the same intent.
     */
    @JvmStatic fun openGuide(context: Context) = navigate(context)
    @JvmStatic fun openTutorial(context: Context) = navigate(context)
    @JvmStatic fun openPage(context: Context) = navigate(context)
    @JvmStatic fun openWidgetPage(context: Context) = navigate(context)
    @JvmStatic fun launchTutorial(context: Context, fromGuide: Boolean) = navigate(context, fromGuide)
    @JvmStatic fun widgetsUserGuide(context: Context, fromGuide: Boolean) = navigate(context, fromGuide)
    @JvmStatic fun openCustomizeIconTutorial(context: Context, fromGuide: Boolean) = navigate(context, fromGuide)
    @JvmStatic fun openThemeDetailsTutorial(context: Context, fromGuide: Boolean) = navigate(context, fromGuide)

    /** The course on granting the decorate permission, per phone brand. */
    @JvmStatic
    fun open(context: Context) = start(context, Intent(context, Course4DecorateAct::class.java))

    /** The VIP page, for content that VIP unlocks. */
    @JvmStatic
    fun openUnlockPage(context: Context) = start(context, Intent(context, GrantVipAct::class.java))

    /**
     * Opens the same VIP page as openUnlockPage.
     */
    @JvmStatic
    fun navigateToVip(context: Context) = openUnlockPage(context)

    /** The system page that grants drawing over other apps. */
    @JvmStatic
    fun openFloatGuide(context: Context) =
        start(context, Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.packageName)))

    /**
     * Opens the general accessibility settings list rather than an entry for this app, so the user
     * has to find the service there.
     */
    @JvmStatic
    fun openAccessibilityGuide(context: Context) = start(context, Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS))

    /** The app's page in the system settings (its permissions). */
    @JvmStatic
    fun navigateToSettings(context: Context) =
        start(context, Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + context.packageName)))

    /** Asks every widget of this app on the home screen to redraw. */
    @JvmStatic
    fun updateWidgets(context: Context) {
        // A null manager ends the call without sending anything.
        val manager = AppWidgetManager.getInstance(context) ?: return
        // installedProviders lists the providers of every app. The package filter keeps only this
        // app's providers, and each provider class gets its own broadcast.
        manager.installedProviders.filter { it.provider.packageName == context.packageName }.forEach { info ->
            val ids = manager.getAppWidgetIds(info.provider)
            // Providers with no widget placed are skipped, so no broadcast carries an empty id
            // list.
            if (ids.isNotEmpty()) {
                // An explicit component with ACTION_APPWIDGET_UPDATE and the ids reaches only that
                // provider. A provider built on AppWidgetProvider turns it into onUpdate for
                // exactly those widgets.
                context.sendBroadcast(
                    Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                        .setComponent(info.provider)
                        .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids)
                )
            }
        }
    }

    private fun start(context: Context, intent: Intent) {
        // Starting an activity from a non-activity context, such as the application, without
        // NEW_TASK throws AndroidRuntimeException. An Activity context keeps the page in its own
        // task.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }
}
