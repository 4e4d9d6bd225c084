/*
 * Builds the editable preview of a clock widget in a 42 or 22 layout, and keeps the user's choices
 * in one ClockCustomConfig that getConfigJson turns into JSON. setupViews pushes the stored
 * background, text color, alpha and time format into the inflated rootView through the update
 * methods, then sets a weekday image. Each update method writes its value into that config before
 * touching views, so getEditConfigs and the JSON show the latest edits.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextClock
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.ClockCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import java.util.Calendar
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.ImageAlphaUtil
import unnamed.StringDecoder
import unnamed.TextColorBinder
import unnamed.WidgetConfig
import unnamed.WidgetHelper2

class ClockVitalityEditProvider(widgetConfig: WidgetConfig) : EditProvider(widgetConfig) {

    /**
     * Built on first access from the widget config, or from the defaults for its code when parsing
     * gives null; every edit then changes this one instance.
     */
    private val configLazy by lazy { this.widgetConfig.parseConfig(ClockCustomConfig::class.java)?: ClockCustomConfig.createDefaultConfig(widgetConfig.code) }

    // Default config of this widget type, read by the color callbacks
    private val config = ClockCustomConfig.createDefaultConfig(widgetConfig.code)

    /**
     * updateTextColor recolors only the views gathered here, so before setupViews it only updates
     * the config.
     */
    private val textViews = mutableListOf<TextView>()


    override fun getConfigJson(): String {
        return GsonUtils.toJson(getLazyConfig())
    }


    override fun updateTimeFormat(is24HourFormat:Boolean) {
        super.updateTimeFormat(is24HourFormat)
        getLazyConfig().is24HourFormat = is24HourFormat
        val clock = rootView.findViewById<TextClock>(R.id.textClock2)
        clock?.run {
            // The 22 code takes one pattern pair and any other code the other; both TextClock
            // format fields get the same pattern, so the system 12/24-hour setting does not change
            // the display.
            val format = if (widgetConfig.code == WidgetType.Clock_Vitality_22.code) {
                StringDecoder.decode(if (is24HourFormat) "" else "")
            } else {
                StringDecoder.decode(if (is24HourFormat) "" else "")
            }
            format12Hour = format
            format24Hour = format
        }
    }

    override fun updateTextColor(bean: ColorBean) {
        getLazyConfig().textColor = bean
        // The fallback passed to the binder applies the default config's text color.
        textViews.forEach { TextColorBinder.bindTextColor(it, bean) { it.setTextColor(config.textColor.color) } }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        getLazyConfig().alpha = alpha
        // Without ivBg only the config and the superclass see the new alpha.
        rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg)?.let { ImageAlphaUtil.updateAlpha(it, alpha) }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TimeFormat(getLazyConfig().is24HourFormat),
            EditConfig.BackgroundColor(getLazyConfig().backgroundColor),
            EditConfig.Alpha(getLazyConfig().alpha),
            EditConfig.TextColor(getLazyConfig().textColor)
        )
    }

    private fun getLazyConfig(): ClockCustomConfig {
        return configLazy
    }


    override fun setupViews(context: Context) {
        // Text views must be collected before updateTextColor below runs.
        textViews.apply {
            clear()
            WidgetHelper2.collectTextViews(rootView, this)
        }
        updateBackgroundColor(getLazyConfig().backgroundColor)
        updateTextColor(getLazyConfig().textColor)
        updateAlpha(getLazyConfig().alpha)
        updateTimeFormat(getLazyConfig().is24HourFormat)
        // DAY_OF_WEEK runs from 1 for Sunday to 7, so Monday appends 2 to the name prefix.
        val dayOfWeek = Calendar.getInstance()[Calendar.DAY_OF_WEEK]
        val resId = context.resources.getIdentifier(StringDecoder.decode("") + dayOfWeek, StringDecoder.decode(""), context.packageName)
        // getIdentifier gives 0 when no such resource exists, and the image is then left as
        // inflated.
        if (resId != 0) {
            rootView.findViewById<ImageView>(R.id.ivWeekDay).setImageResource(resId)
        }
    }

    override fun getLayoutId(it: String): Int {
        // Any code other than the 42 code, unknown ones included, gets the 22 layout.
        return if (it == WidgetType.Clock_Vitality_42.code) {
            R.layout.layout_widget_clock_vitality_42_1
        } else {
            R.layout.layout_widget_clock_vitality_22_1
        }
    }


    override fun updateBackgroundColor(backgroundColorChoose: BackgroundColorChoose) {
        getLazyConfig().backgroundColor = backgroundColorChoose
        val rootView = rootView
        val context = rootView.context
        // The color is already saved, so returning here still keeps it in the config.
        var ivBg = rootView.findViewById<ImageView>(com.evnenor.mk.R.id.ivBg) ?: return
        BackgroundColorUpdater.updateBackgroundColor(context, ivBg, backgroundColorChoose) {
            ivBg.setImageResource(config.backgroundColor.resId)
        }
    }

}
