/*
 * Lets a user restyle an XPanel "cool" widget and shows the result on a preview. The editor keeps
 * one XPanelConfig. Each text-color, background or alpha change is stored in that config and then
 * passed to XPanelCoolViewLogic, which updates the views. setupViews binds and refreshes the logic
 * and loads the saved config when one parses. It then replays both colors. getConfigJson
 * serializes whatever the config holds at that moment.
 */
package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.XPanelConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelCoolViewLogic

class CoolXPanelEditor(widget: WidgetConfig2) : EditProvider(widget) {
    private val logic = XPanelCoolViewLogic(widget)
    /**
     * Starts from the config parsed out of widget.code. It is a var because setupViews may swap in
     * the config parsed from widgetConfig.
     */
    private var config = XPanelConfig.parse(widget.code)
    fun isSupported(code: String) = true

    /**
     * Any code other than the 42 and 44 codes, including unknown ones, falls back to the 22
     * preview layout.
     */
    override fun getLayoutId(code: String) = when (code) {
        WidgetType.XPanel_Cool_42.code -> R.layout.layout_widget_xpanel_cool_42_1_preview
        WidgetType.XPanel_Cool_44.code -> R.layout.layout_widget_xpanel_cool_44_1_preview
        else -> R.layout.layout_widget_xpanel_cool_22_1_preview
    }

    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColors(bean)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackground(choose)
    }

    /**
     * The base class handles the alpha first. The value is then stored for saving and applied to
     * the background resource.
     */
    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        logic.updateBackgroundResource(alpha)
    }

    /**
     * Built from the current config on each call, so it always reflects the latest updates.
     */
    override fun getEditConfigs(): List<EditConfig> = listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )

    override fun setupViews(context: Context) {
        logic.bindView(rootView, widgetConfig)
        logic.refresh()
        // When parseConfig yields null, the config parsed in the constructor is kept.
        widgetConfig.parseConfig(XPanelConfig::class.java)?.let { config = it }
        // Passing the loaded colors back through the update methods pushes them to the views bound
        // just above.
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
    }

    /**
     * The JSON includes every change made since setup, because each update method writes into
     * config.
     */
    override fun getConfigJson() = GsonUtils.toJson(config)
}
