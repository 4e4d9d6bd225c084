/*
 * Edits the fat shark XPanel widget preview, which is built from preview layouts. The stored
 * settings become one lazily parsed config. Each edit to text color, background or alpha updates
 * that config and redraws through the logic helper. setupViews first gathers text views and
 * applies status, then replays the saved values, so the preview matches what getConfigJson would
 * save.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelFatSharkLogic
import unnamed.EditProvider
import unnamed.WidgetConfig2

class XPanelFatSharkEditProvider(widgetData: WidgetConfig2) : EditProvider(widgetData) {
    /**
     * Evaluated once, on first access. A null parse result is replaced by defaults for
     * widgetConfig.code.
     */
    private val configLazy = lazy { 
        widgetConfig.parseConfig(XPanelConfig::class.java) 
            ?: XPanelConfig.create(widgetConfig.code) 
    }
    private val config: XPanelConfig get() = configLazy.value
    private val logic = XPanelFatSharkLogic()

    override fun setupViews(context: Context) {
        // Views are collected before the text-color call below, which passes the logic no root
        // view.
        logic.collectTextViews(rootView)
        logic.updateStatus(rootView, widgetConfig)
        
        // These calls store values equal to those already in config, so replaying them only
        // repaints.
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    override fun getLayoutId(s: String): Int {
        return when (s) {
            // Codes other than 42 and 44 fall through to the 22 preview layout.
            WidgetType.XPanel_Fat_Shark_42.code -> R.layout.view_widget_xpanel_fat_shark_42_1_preview
            WidgetType.XPanel_Fat_Shark_44.code -> R.layout.view_widget_xpanel_fat_shark_44_1_preview
            else -> R.layout.view_widget_xpanel_fat_shark_22_1_preview
        }
    }
    
    fun isWidgetSupported(s: String): Boolean = true

    override fun getConfigJson(): String = GsonUtils.toJson(config)

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean, widgetConfig)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(rootView, choose, widgetConfig)
    }

    override fun updateAlpha(alpha: Int) {
        // The parent handles the alpha first. Then the value is stored and the background image is
        // redrawn with it.
        super.updateAlpha(alpha)
        config.alpha = alpha
        logic.applyBackgroundImage(rootView, alpha)
    }
}
