/*
 * Passes the event to the VIP page through a static field rather than the intent, then starts
 * GrantVipAct.
 */
package unnamed

import android.content.Context
import android.content.Intent
import com.dalritro.pipi.wallpaper.base.BaseVipActivity
import com.dalritro.pipi.wallpaper.base.EventHelper
import com.dalritro.pipi.wallpaper.vip.GrantVipAct

/**
 * Opens the VIP page for an event (the Mine VIP button, the desk banner, the unlock dialogs):
 * the page reads the event's source and goods from [BaseVipActivity.eventHelper].
 */
object ActionRouter {
    @JvmStatic
    fun route(context: Context, eventHelper: EventHelper) {
        // Set before startActivity; a later route call replaces it, as only one value is held.
        BaseVipActivity.eventHelper = eventHelper
        val intent = Intent(context, GrantVipAct::class.java)
        // A context that is not an activity, such as the application, needs FLAG_ACTIVITY_NEW_TASK
        // to start an activity.
        if (context !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    /**
     * These four names all do exactly what route does.
     */
    @JvmStatic fun navigate(context: Context, eventHelper: EventHelper) = route(context, eventHelper)
    @JvmStatic fun launch(context: Context, eventHelper: EventHelper) = route(context, eventHelper)
    @JvmStatic fun openPage(context: Context, eventHelper: EventHelper) = route(context, eventHelper)
    @JvmStatic fun handleEvent(context: Context, eventHelper: EventHelper) = route(context, eventHelper)
}
