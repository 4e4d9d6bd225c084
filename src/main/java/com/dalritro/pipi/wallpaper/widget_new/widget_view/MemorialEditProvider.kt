/*
 * Supplies the edit behaviour for memorial-day widgets on top of EditProvider. It keeps one
 * MemorialDayConfig that the value-taking update methods write into, then hands it to
 * MemorialDayViewLogic to redraw that part of rootView. getConfigJson serialises this same object,
 * so edits made here are what it returns. setupViews applies texts, background, text colour and
 * alpha together, while each update method refreshes only its own part. onSave reports an
 * analytics event derived from the cycle setting.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.MemorialDayViewLogic
import unnamed.EditProvider
import unnamed.EventTracker
import unnamed.StringDecoder
import unnamed.WidgetConfig2

/**
 * 纪念日小部件的编辑提供者。
 *
 * 该类负责管理纪念日小部件的编辑功能，包括内容修改、样式调整等。
 */
class MemorialEditProvider(
    sourceConfig: WidgetConfig2
) : EditProvider(
    sourceConfig
) {
    private val viewLogic: MemorialDayViewLogic =
        MemorialDayViewLogic()

    /**
     * 懒加载纪念日配置。
     */
    private val config: MemorialDayConfig by lazy {
        // Built on first access and then cached. When the stored JSON can't be parsed into a
        // config (null), defaults built from the widget code are used instead.
        widgetConfig.parseConfig(MemorialDayConfig::class.java)
            ?: MemorialDayConfig.fromCode(widgetConfig.code)
    }

    /**
     * 获取当前纪念日的配置 JSON 字符串。
     */
    override fun getConfigJson(): String = GsonUtils.toJson(config)

    /**
     * 获取纪念日编辑配置面板所需的 [EditConfig] 列表。
     * 此方法将纪念日配置对象转换为UI可识别的配置项列表。
     * @return 包含纪念日配置项的列表。
     */
    override fun getEditConfigs(): List<EditConfig> {
        // text and memorialSetting are returned as the config's own objects. The other three
        // entries are new EditConfig wrappers around the current field values.
        return listOf(
            config.text, // 文本
            config.memorialSetting, // 纪念日
            EditConfig.BackgroundColor(config.backgroundColor), // 背景颜色
            EditConfig.Alpha(config.alpha), // 透明度
            EditConfig.TextColor(config.textColor), // 字体颜色
        )
    }

    /**
     * 获取纪念日小部件使用的布局 ID。
     */
    override fun getLayoutId(code: String): Int {
        // Both 4x2 variants share one layout, and the listed 2x2 variants share another. Any code
        // not listed also falls back to the 2x2 layout.
        return when (code) {
            WidgetType.Memorial_Cute_Rabbit_22.code,
            WidgetType.Memorial_Love_22.code,
            -> {
                R.layout.view_widget_memorial_day_custom_22_1
            }

            WidgetType.Memorial_Cute_Rabbit_42.code,  // 超萌小兔
            WidgetType.Memorial_Love_42.code,  // 爱在点滴
            WidgetType.Memorial_Birthday_42.code,  // 生日快乐
            -> {
                R.layout.view_widget_memorial_day_custom_42_1
            }

            else -> {
                R.layout.view_widget_memorial_day_custom_22_1
            }
        }
    }

    /**
     * 应用纪念日小部件的背景颜色配置到视图。
     */
    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        // The field is written before redrawing because updateBackground reads the choice from
        // config.
        config.backgroundColor = choose
        // A fresh default for the same widget code, unaffected by edits, passed to
        // updateBackground alongside the edited config.
        val lastConfig = MemorialDayConfig.fromCode(widgetConfig.code)
        viewLogic.updateBackground(rootView, rootView.context, config, lastConfig)
    }

    /**
     * 根据当前纪念日的配置重置布局中的文本内容。
     */
    override fun updateCustomText() {
        // Nothing is written to config here, so the view shows whatever state config.text and
        // memorialSetting already hold.
        viewLogic.updateTexts(rootView, rootView.context, config)
    }

    /**
     * 将当前纪念日的所有配置（文本、背景、字体颜色、透明度）重新应用到视图上。
     */
    override fun setupViews(context: Context) {
        val lastConfig = MemorialDayConfig.fromCode(widgetConfig.code)
        viewLogic.updateTexts(rootView, context, config)
        viewLogic.updateBackground(rootView, context, config, lastConfig)
        viewLogic.updateTextColor(rootView, context, config)
        viewLogic.updateAlpha(rootView, context, config)
    }

    /**
     * 应用纪念日小部件的透明度配置到视图。
     */
    override fun updateAlpha(alpha: Int) {
        // Stored first so that updateAlpha reads the new value from config.
        config.alpha = alpha
        viewLogic.updateAlpha(rootView, rootView.context, config)
    }

    /**
     * 应用纪念日小部件的文本颜色配置到视图。
     */
    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        viewLogic.updateTextColor(rootView, rootView.context, config)
    }


    /**
     * 处理纪念日小部件的布局刷新。
     */
    override fun updateMemorialDay() {
        viewLogic.updateTexts(rootView, rootView.context, config)
    }

    /**
     * 上报纪念日小部件的埋点事件。
     */
    override fun onSave() {
        // cycleTime 1, 2 and 3 each get their own label. Any other value, including 0, takes the
        // else branch.
        val type = when (config.memorialSetting.cycleTime) {
            1 -> StringDecoder.decode("")
            2 -> StringDecoder.decode("")
            3 -> StringDecoder.decode("")
            else -> StringDecoder.decode("")
        }
        // Only cycleTime 0 gets a location value, chosen by whether getDayDiff() is positive.
        // Other cycles send an empty string.
        val where = if (config.memorialSetting.cycleTime == 0) {
            if (viewLogic.getDayDiff() > 0) StringDecoder.decode("") else StringDecoder.decode("")
        } else {
            ""
        }
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildParams(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                type,
                where,
                module = WidgetDetailAct.currentState?.weakAct?.get()?.resolveWidgetCode() ?: "",
                position = widgetConfig.code
            )
        )
    }
}
