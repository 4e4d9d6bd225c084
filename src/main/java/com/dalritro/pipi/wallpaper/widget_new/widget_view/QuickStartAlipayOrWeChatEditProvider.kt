/*
 * Edits an Alipay or WeChat quick-start widget by keeping one QuickStartCustomConfig and mirroring
 * every change onto rootView through QuickStartAlipayOrWeChatViewLogic. Text color, alpha and
 * background edits each write into that config first and then redraw. getConfigJson serialises the
 * config with all edits so far. setupViews must run once rootView exists: it binds the views, then
 * replays the saved values so the preview matches the stored settings.
 */
package com.dalritro.pipi.wallpaper.widget_new.widget_view

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.QuickStartCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.QuickStartAlipayOrWeChatViewLogic
import unnamed.EditProvider
import unnamed.WidgetConfigParams

/** 支付宝 / 微信 快速开启  编辑  */
class QuickStartAlipayOrWeChatEditProvider(widgetConfig: WidgetConfigParams) :
    EditProvider(widgetConfig) {

    // 懒加载
    private val configLazy: Lazy<QuickStartCustomConfig> = lazy {
        // Runs on first access only; if the stored config cannot be parsed, the defaults for this
        // widget code are used instead.
        this.widgetConfig.parseConfig(QuickStartCustomConfig::class.java)
            ?: QuickStartCustomConfig.forWidgetCode(this.widgetConfig.code)
    }

    /**
     * Every read goes through the lazy value, so all update methods mutate the same instance that
     * getConfigJson serialises.
     */
    private val config: QuickStartCustomConfig
        get() = configLazy.value

    private val viewLogic = QuickStartAlipayOrWeChatViewLogic()

    // 原始默认配置
    private val originalConfig: QuickStartCustomConfig =
        QuickStartCustomConfig.forWidgetCode(widgetConfig.code)

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    // 设置透明度
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        viewLogic.setBackgroundResource(rootView, alpha)
    }

    /**
     * Reports the current values so the editor's controls open on the saved background, alpha and
     * text color.
     */
    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha),
            EditConfig.TextColor(config.textColor)
        )
    }

    override fun updateTextColor(color: ColorBean) {
        config.textColor = color
        viewLogic.updateTextColor(rootView, color)
    }

    override fun setupViews(context: Context) {
        // Views are bound before the three updates below, because each update writes into the
        // bound views.
        viewLogic.bindViews(context, rootView, widgetConfig)
        updateTextColor(config.textColor)
        updateAlpha(config.alpha)
        updateBackgroundColor(config.backgroundColor)
    }

    override fun getLayoutId(widgetCode: String): Int {
        // Both 42 codes share one layout and both 44 codes share another; any other code,
        // including an unknown one, gets the 22 layout.
        return if (widgetCode == WidgetType.Quick_Start_Alipay_42.code
            || widgetCode == WidgetType.Quick_Start_WeChat_42.code
        ) {
            R.layout.view_widget_quick_start_alipay_or_wechat_42
        } else if (widgetCode == WidgetType.Quick_Start_Alipay_44.code
            || widgetCode == WidgetType.Quick_Start_WeChat_44.code
        ) {
            R.layout.view_widget_quick_start_alipay_or_wechat_44
        } else {
            R.layout.view_widget_quick_start_alipay_or_wechat_22
        }
    }

    override fun updateBackgroundColor(colorChoose: BackgroundColorChoose) {
        config.backgroundColor = colorChoose
        // The default background for this widget code goes along with the chosen color; later
        // edits never change it.
        viewLogic.updateBackground(
            rootView,
            colorChoose,
            originalConfig.backgroundColor
        )
    }
}
