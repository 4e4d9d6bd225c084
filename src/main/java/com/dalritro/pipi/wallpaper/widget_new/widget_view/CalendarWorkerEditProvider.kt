/*
 * Backs the editor for the worker calendar widget, where text color is the only editable setting
 * and background edits are ignored. The config is parsed once from stored settings or taken from
 * defaults, and edits mutate it in place so getConfigJson serializes them. setupViews initializes
 * views through CalendarWorkerViewLogic, runs the setup for the matching layout size, then
 * reapplies the stored text color.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.WorkerCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarWorkerViewLogic
import unnamed.EditProvider
import unnamed.WidgetConfig2

class CalendarWorkerEditProvider(appWidgetPo: WidgetConfig2) : EditProvider(appWidgetPo) {

    private val configLazy = lazy {
        widgetConfig
            .parseConfig(WorkerCalendarConfig::class.java)
            ?: WorkerCalendarConfig.default()
    }

    // Default config for this widget type
    private var config: WorkerCalendarConfig = WorkerCalendarConfig.default()
    private val viewLogic = CalendarWorkerViewLogic()

    private fun getConfigValue(): WorkerCalendarConfig {
        return configLazy.value
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfigValue())
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
    }

    override fun updateTextColor(bean: ColorBean) {
        getConfigValue().textColor = bean
        // Receives the widget config as well as both the edited color and the default config's
        // color; that default field is never reassigned in this class.
        viewLogic.updateTextColor(
            rootView,
            widgetConfig,
            getConfigValue().textColor,
            config.textColor
        )
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(EditConfig.TextColor(getConfigValue().textColor))
    }

    override fun setupViews(context: Context) {
        viewLogic.initView(rootView)
        // Codes other than Calendar_Worker_22 and Calendar_Worker_42 get only initView and the
        // text color, with no layout setup.
        if (widgetConfig.code == WidgetType.Calendar_Worker_22.code) {
            viewLogic.setupLayout22(context, rootView)
        } else if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) {
            viewLogic.setupLayout42(context, rootView)
        }
        updateTextColor(getConfigValue().textColor)
    }

    override fun getLayoutId(name: String): Int {
        // Only Calendar_Worker_42 uses the 42 view layout; every other code, including any that
        // setupViews skips, uses the 22 preview.
        return if (widgetConfig.code == WidgetType.Calendar_Worker_42.code) {
            R.layout.view_widget_worker_calendar_42
        } else {
            R.layout.layout_widget_worker_calendar_22_preview
        }
    }
}
