/*
 * Edit provider for the classic white X panel widget. It keeps an XPanelConfig of text color,
 * background and alpha, pushes each change to XPanelClassicWhiteLogic, and serializes the config
 * as JSON. setupViews binds and refreshes the logic, then reapplies the stored settings through
 * the same update methods.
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
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.XPanelClassicWhiteLogic

class XPanelClassicWhiteWidget(widgetConfig: WidgetConfig2) : EditProvider(widgetConfig) {

    private val logic = XPanelClassicWhiteLogic(widgetConfig)

    /**
     * Starts from a parse of the widget code; setupViews replaces it with the saved config when
     * parseConfig returns one.
     */
    private var config = XPanelConfig.parse(widgetConfig.code)

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    /**
     * Codes other than the 42 and 44 types, unknown ones included, fall back to the 22 preview
     * layout.
     */
    override fun getLayoutId(code: String) = when (code) {
        WidgetType.XPanel_Classic_42.code -> R.layout.layout_widget_xpanel_classic_white_42_1_preview
        WidgetType.XPanel_Classic_44.code -> R.layout.layout_widget_xpanel_classic_white_44_1_preview
        else -> R.layout.layout_widget_xpanel_classic_white_22_1_preview
    }

    override fun setupViews(context: Context) {
        logic.bindView(rootView, widgetConfig)
        logic.refresh()
        widgetConfig.parseConfig(XPanelConfig::class.java)?.let {
            config = it
        }
        updateTextColor(config.textColor)
        updateBackgroundColor(config.backgroundColor)
        updateAlpha(config.alpha)
    }

    /**
     * Each update writes the config before the logic, so getConfigJson and getEditConfigs report
     * the latest choice.
     */
    override fun updateTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override fun updateAlpha(alpha: Int) {
        super.updateAlpha(alpha)
        config.alpha = alpha
        logic.setBackgroundAlpha(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    /**
     * Returns true for any code.
     */
    fun isSupported(code: String): Boolean {
        return true
    }

}
