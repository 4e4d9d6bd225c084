/*
 * Backs the editor for the regular calendar widget. It keeps one mutable config, parsed from the
 * stored widget settings or built from the widget code, and applies background, alpha and
 * text-color edits both to that config and to the preview views. setupViews collects the preview's
 * text views, replays the stored values through the same update methods, then fills in the weekday
 * and lunar date. getConfigJson serializes that same config object, so it carries every edit made
 * so far.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.MyAppWidgetHelper
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.CalendarCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.BackgroundColorUpdater
import unnamed.EditProvider
import unnamed.ImageAlphaUtil
import unnamed.TextColorBinder
import unnamed.WidgetConfig2
import unnamed.WidgetHelper2

class CalendarRegularEditProvider(appWidgetPo: WidgetConfig2) : EditProvider(appWidgetPo) {

    /**
     * Parsed on first access only; when parseConfig returns null the defaults for this widget's
     * code are used, so every later read and edit acts on one shared object.
     */
    private val configLazy = lazy {
        widgetConfig
            .parseConfig(CalendarCustomConfig::class.java)
            ?: CalendarCustomConfig.fromCode(appWidgetPo.code)
    }

    // Default config for this widget type
    private val config = CalendarCustomConfig.fromCode(appWidgetPo.code)

    private fun getConfigValue(): CalendarCustomConfig {
        return configLazy.value
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfigValue())
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        getConfigValue().backgroundColor = choose

        val rootLayout = rootView
        val context = rootLayout.context

        rootLayout.findViewById<ImageView?>(com.evnenor.mk.R.id.ivBg)?.let { target ->
            BackgroundColorUpdater.updateBackground(
                context,
                target,
                choose
            ) {
                // The updater is given a fallback that sets the default config's background
                // resource, not the chosen one.
                target.setImageResource(config.backgroundColor.resId)
            }
        }
    }

    /**
     * Filled by setupViews; updateTextColor only recolors views in this list, so a call made
     * before setup changes the config but no view.
     */
    private val textViews = mutableListOf<TextView>()

    override fun updateTextColor(bean: ColorBean) {
        getConfigValue().textColor = bean
        textViews.forEach { view ->
            TextColorBinder.bindTextColor(
                view,
                bean
            ) {
                view.setTextColor(config.textColor.color)
            }
        }
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        getConfigValue().alpha = alpha
        rootView.findViewById<ImageView?>(com.evnenor.mk.R.id.ivBg)?.let { target ->
            ImageAlphaUtil.setAlpha(target, alpha)
        }
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(getConfigValue().backgroundColor),
            EditConfig.Alpha(getConfigValue().alpha),
            EditConfig.TextColor(getConfigValue().textColor),
        )
    }

    override fun setupViews(context: Context) {

        // Cleared first so a repeated setup does not collect the same text views twice.
        textViews.clear()
        WidgetHelper2.collectTextViews(
            rootView,
            textViews
        )
        // Runs after collection because updateTextColor walks textViews; each call also writes the
        // unchanged value back into the config.
        updateBackgroundColor(getConfigValue().backgroundColor)
        updateTextColor(getConfigValue().textColor)
        updateAlpha(getConfigValue().alpha)


        val week = WidgetHelper2.getWeekdayName()
        rootView.findViewById<TextView>(R.id.textClock2).text = week
        rootView.findViewById<TextView>(R.id.textClock4).text = MyAppWidgetHelper.getLunarDate()
    }

    override fun getLayoutId(name: String): Int {
        // The name argument is not used; any code other than Calendar_Regular_1 gets the same
        // layout as Calendar_Regular_2.
        return if (widgetConfig.code == WidgetType.Calendar_Regular_1.code) {
            R.layout.layout_widget_non_mainstream_red_22
        } else if (widgetConfig.code == WidgetType.Calendar_Regular_2.code) {
            R.layout.layout_widget_cute_clouds_22
        } else {
            R.layout.layout_widget_cute_clouds_22
        }
    }
}
