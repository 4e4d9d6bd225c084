/*
 * Backs the editor for the student calendar widget, whose editable settings are gender and text
 * color; background edits are accepted but ignored. The config is parsed once from the stored
 * settings or taken from the defaults, and edits mutate it in place so getConfigJson serializes
 * them. Drawing is delegated to CalendarStudentViewLogic, which setupViews drives in order: reset,
 * background, texts, then the stored text color.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.StudentCalendarConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.CalendarStudentViewLogic
import unnamed.EditProvider
import unnamed.WidgetConfig2

class CalendarStudentEditProvider(appWidgetPo: WidgetConfig2) : EditProvider(appWidgetPo) {

    private val configLazy = lazy {
        widgetConfig
            .parseConfig(StudentCalendarConfig::class.java)
            ?: StudentCalendarConfig.default()
    }

    // Default config for this widget type
    private var config: StudentCalendarConfig = StudentCalendarConfig.default()
    private val viewLogic = CalendarStudentViewLogic()

    private fun getConfigValue(): StudentCalendarConfig {
        return configLazy.value
    }

    override fun getConfigJson(): String {
        return GsonUtils.toJson(getConfigValue())
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {

    }

    override fun updateGender(gender: Int) {
        super.updateGender(gender)
        getConfigValue().gender = gender
        // The gender is stored before the background is redrawn from the whole config, so the
        // redraw sees the new value.
        viewLogic.setBackground(rootView.context, rootView, getConfigValue(), widgetConfig)
    }

    override fun updateTextColor(bean: ColorBean) {
        getConfigValue().textColor = bean
        // Passes the chosen color plus the default config's color; that default field is never
        // reassigned in this class.
        viewLogic.updateTextColor(rootView, bean, config.textColor)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.StudentGender(getConfigValue().gender),
            EditConfig.TextColor(getConfigValue().textColor)
        )
    }

    override fun setupViews(context: Context) {
        viewLogic.resetViews(rootView)
        viewLogic.setBackground(context, rootView, getConfigValue(), widgetConfig)
        viewLogic.setTexts(rootView, widgetConfig)
        updateTextColor(getConfigValue().textColor)
    }

    override fun getLayoutId(name: String): Int {
        // Only Calender_Student_42 selects the 42 preview layout; every other code gets the 22
        // preview, and name is ignored.
        return if (widgetConfig.code == WidgetType.Calender_Student_42.code) {
            R.layout.layout_widget_student_calendar_42_preview
        } else {
            R.layout.layout_widget_student_calendar_22_preview
        }
    }
}
