/*
 * Handles the broadcast sent after a widget is pinned: it reads the widget type and id from
 * extras, records them through NewAppWidgetManager, shows a short toast and posts a WidgetEvent on
 * the default EventBus so listeners can react. Intents with any other action are ignored.
 */
package com.dalritro.pipi.wallpaper.widget_new.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.widget_new.NewAppWidgetManager
import org.greenrobot.eventbus.EventBus
import unnamed.AppLogger
import unnamed.StringDecoder
import unnamed.WidgetEvent

class PinAppWidgetReceiver : BroadcastReceiver() {
    companion object {
        @JvmField
        val ACTION_PIN = StringDecoder.decode("")
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        intent ?: return
        when (intent.action) {
            ACTION_PIN -> {
                val widgetType =
                    intent.getIntExtra(StringDecoder.decode(""), -1)
                val widgetId =
                    intent.getIntExtra(StringDecoder.decode(""), -1)
                // Both extras default to -1 when absent, so a missing type or id drops the
                // broadcast before anything is saved.
                if (widgetType == -1 || widgetId == -1) {
                    return
                }
                AppLogger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                )
                AppLogger.log(
                    StringDecoder.decode(""),
                    StringDecoder.decode("") + widgetType + StringDecoder.decode("") + widgetId
                )
                // Saving precedes the toast and event, so subscribers receiving WidgetEvent find
                // the record already stored.
                NewAppWidgetManager.saveWidgetRecord(widgetType, widgetId)
                ToastUtils.showShort(StringDecoder.decode(""))
                EventBus.getDefault().post(WidgetEvent(widgetId, widgetType))
            }
        }
    }
}
