/*
 * Shared AppWidgetProvider for all widget sizes: subclasses supply a layout and tap intent, and
 * this class builds RemoteViews for each updated id and pushes them through AppWidgetManager.
 * Lifecycle callbacks are logged and routed to NewAppWidgetManager: enabling starts services,
 * disabling and deleting clear state, and every received broadcast is also passed to handleIntent.
 * onReceive runs first and, through the platform dispatch in super, triggers the other callbacks.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import unnamed.AppLogger
import unnamed.StringDecoder

abstract class BaseAppWidgetProvider : AppWidgetProvider() {
    /**
     * this::class.java is the runtime subclass, so log lines show which concrete provider handled
     * the event.
     */
    private val logTag = StringDecoder.decode("") + this::class.java

    abstract fun getLayoutId(): Int

    abstract fun getRootViewId(): Int

    abstract fun createClickIntent(context: Context, appWidgetId: Int): PendingIntent

    // Inflates the layout for each widget and binds its click intent
    private fun updateWidgets(
        context: Context?,
        manager: AppWidgetManager?,
        ids: IntArray?
    ) {
        // Without a context no RemoteViews can be built, so nothing is drawn or logged.
        context ?: return
        // A null id array skips drawing entirely; each id gets fresh views with its own click
        // intent.
        ids?.forEach {
            val views = RemoteViews(context.packageName, getLayoutId())
            // The tap target is the rootView id from the imported R, applied to the whole inflated
            // layout.
            views.setOnClickPendingIntent(R.id.rootView, createClickIntent(context, it))
            // A null manager still builds views but never pushes them to the host.
            manager?.updateAppWidget(it, views)
        }
        AppLogger.log(
            logTag,
            StringDecoder.decode("") + ids?.joinToString(StringDecoder.decode("")) + StringDecoder.decode("") + manager
        )
    }

    override fun onDeleted(context: Context, appWidgetIds: IntArray) {
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(
            logTag,
            StringDecoder.decode("") + appWidgetIds.joinToString(StringDecoder.decode(""))
        )
        NewAppWidgetManager.removeAppWidgets(context, appWidgetIds)
    }

    override fun onDisabled(context: Context) {
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(logTag, StringDecoder.decode(""))
        NewAppWidgetManager.onWidgetsDisabled(context)
    }

    override fun onEnabled(context: Context) {
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(logTag, StringDecoder.decode(""))
        NewAppWidgetManager.startServices(context)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        // super dispatches widget actions to onUpdate, onDeleted, onEnabled and similar, so those
        // run before handleIntent sees the same intent.
        super.onReceive(context, intent)
        context ?: return
        intent ?: return
        NewAppWidgetManager.handleIntent(context, intent)
    }

    override fun onRestored(context: Context?, oldWidgetIds: IntArray?, newWidgetIds: IntArray?) {
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(
            logTag,
            StringDecoder.decode("") + oldWidgetIds?.joinToString(StringDecoder.decode("")) +
                StringDecoder.decode("") + newWidgetIds?.joinToString(StringDecoder.decode(""))
        )
        super.onRestored(context, oldWidgetIds, newWidgetIds)
    }

    override fun onUpdate(
        context: Context?,
        appWidgetManager: AppWidgetManager?,
        appWidgetIds: IntArray?
    ) {
        AppLogger.log(logTag, StringDecoder.decode(""))
        AppLogger.log(logTag, StringDecoder.decode("") + appWidgetIds?.joinToString(StringDecoder.decode("")))
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        // Widgets are redrawn before NewAppWidgetManager is told about the update, so it works
        // with already-bound views.
        updateWidgets(context, appWidgetManager, appWidgetIds)
        // onAppWidgetsUpdated needs a non-null context; the null case stops after the redraw
        // attempt.
        context ?: return
        NewAppWidgetManager.onAppWidgetsUpdated(context, appWidgetManager, appWidgetIds)
    }
}
