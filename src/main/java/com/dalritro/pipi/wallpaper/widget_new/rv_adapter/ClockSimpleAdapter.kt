/*
 * Builds and pushes the view for a simple clock widget, choosing among three layouts by the
 * widget's code. onUpdate saves the context and calls refresh, and the EventBus handler calls
 * refresh again when a status message lists a matching change, so refresh needs onUpdate to have
 * run first. refresh resolves the saved clock config with per-code defaults, colours four clock
 * views and, for every code except Clock_Simple_42, a month-and-day text. It sets a format chosen
 * by is24HourFormat on textClock3, renders a rounded background bitmap through an off-screen image
 * view, attaches a click intent and updates the widget through AppWidgetManager.
 */
package com.dalritro.pipi.wallpaper.widget_new.rv_adapter

import android.appwidget.AppWidgetManager
import android.content.Context
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AbstractWidget
import unnamed.BackgroundColorUpdater
import unnamed.DateNumberFormatter
import unnamed.DeviceStatusMessage
import unnamed.StringDecoder
import unnamed.WidgetConfig
import unnamed.WidgetHelper2
import unnamed.WidgetInfo
import java.util.Calendar

class ClockSimpleAdapter(appWidgetId: Int, config: WidgetConfig) : AbstractWidget(appWidgetId, config, false) {

    /**
     * Set by onUpdate and read by refresh, which also runs from the event handler; it is null
     * until the first onUpdate.
     */
    private var context: Context? = null

    override fun onUpdate(
        context: Context,
        manager: AppWidgetManager,
        info: WidgetInfo,
        widgetConfig: WidgetConfig
    ) {
        this.context = context
        refresh()
    }

    private fun refresh() {
        val widgetInfo = widgetData
        // If no onUpdate has stored a context yet, the redraw is skipped.
        val context = this.context ?: return
        // A null result from parseConfig falls back to the default for this code, so config is
        // non-null from here on.
        val config: ClockCustomConfig = widgetInfo.parseConfig(ClockCustomConfig::class.java)
            ?: ClockCustomConfig.defaultConfig(widgetInfo.code)
        val defaultConfig = ClockCustomConfig.defaultConfig(widgetInfo.code)
        val views = createRemoteViews(
            context,
           when{
               widgetInfo.code == WidgetType.Clock_Simple_42.code -> R.layout.layout_widget_clock_simple_42_1
               widgetInfo.code == WidgetType.Clock_Simple_44.code -> R.layout.layout_widget_clock_simple_44_1
               else -> R.layout.layout_widget_clock_simple_22_1
           }
        ).apply {
            // a disabled custom text colour falls back to the default one
            val res = if (config.textColor.disable) defaultConfig.textColor else config.textColor
            setTextColor(R.id.textClock1, res.color)
            setTextColor(R.id.textClock2, res.color)
            setTextColor(R.id.textClock3, res.color)
            setTextColor(R.id.textClock4, res.color)
            // The date line is filled for the 44 layout, the 22 layout and any unknown code, but
            // never for Clock_Simple_42.
            if (widgetInfo.code != WidgetType.Clock_Simple_42.code) {
                setTextColor(R.id.text2, res.color)
                // Calendar.MONTH counts from zero, so 1 is added; in March it returns 2, which
                // becomes 3.
                val month = Calendar.getInstance().get(Calendar.MONTH)+1
                // DAY_OF_MONTH already counts from 1. For 5 March, month is 3 and days is 5, and
                // each is passed through formatDateNumber before being joined with the decoded
                // separator.
                val days = Calendar.getInstance().get(Calendar.DAY_OF_MONTH)
                setTextViewText(
                    R.id.text2,
                    DateNumberFormatter.formatDateNumber(month) + StringDecoder.decode("") +
                        DateNumberFormatter.formatDateNumber(days) + ""
                )
            }
            // is24HourFormat chooses one of two decoded format strings, which setCharSequence
            // applies to textClock3 through the setter whose decoded name is given.
            val format = StringDecoder.decode(if (config.is24HourFormat) "" else "")
            setCharSequence(R.id.textClock3, StringDecoder.decode(""), format)
            setCharSequence(R.id.textClock3, StringDecoder.decode(""), format)
        }
        val params = WidgetHelper2.createWidgetLayoutParams(context, widgetInfo)
        val iv = AppCompatImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_XY
            layoutParams = params
        }
        // The lambda loads the default background resource into the unattached image view, which
        // only serves as a drawing surface for the bitmap.
        BackgroundColorUpdater.update(context, iv, config.backgroundColor) {
            iv.setImageResource(defaultConfig.backgroundColor.resId)
        }
        views.setImageViewBitmap(
            com.evnenor.mk.R.id.ivBg,
            WidgetHelper2.createRoundedBitmap(iv, params.width, params.height, path = config.alpha)
        )
        views.setOnClickPendingIntent(
            com.evnenor.mk.R.id.rootView,
            createPendingIntent(context, appWidgetId)
        )
        // refresh has no manager parameter because the event handler calls it too, so it fetches
        // the manager itself.
        AppWidgetManager.getInstance(context)
            .updateAppWidget(appWidgetId, views)
    }

    /**
     * Called on the main thread; only a changeList containing the decoded key leads to a redraw,
     * and other status changes are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceStatusChangeMsg(message: DeviceStatusMessage) {
        if (message.changeList.contains(StringDecoder.decode(""))) {
            refresh()
        }
    }

}
