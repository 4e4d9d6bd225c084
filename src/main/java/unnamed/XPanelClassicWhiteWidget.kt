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

class XPanelClassicWhiteWidget(widgetBean: WidgetConfig2) : EditProvider(widgetBean) {

    private val logic = XPanelClassicWhiteLogic(widgetBean)

    private var config = XPanelConfig.parse(widgetBean.code)

    override fun getConfigJson(): String {
        return GsonUtils.toJson(config)
    }

    override fun getLayoutRes(code: String) = when (code) {
        WidgetType.XPanel_Classic_42.code -> R.layout.layout_widget_xpanel_classic_white_42_1_preview
        WidgetType.XPanel_Classic_44.code -> R.layout.layout_widget_xpanel_classic_white_44_1_preview
        else -> R.layout.layout_widget_xpanel_classic_white_22_1_preview
    }

    override fun initialize(context: Context) {
        logic.bindView(widgetView, widgetBean)
        logic.refresh()
        widgetBean.parseConfig<XPanelConfig>()?.let {
            config = it
        }
        setTextColor(config.textColor)
        setBackgroundColor(config.backgroundColor)
        alpha = config.alpha
    }

    override fun setTextColor(bean: ColorBean) {
        config.textColor = bean
        logic.updateTextColor(bean)
    }

    override fun setBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        logic.updateBackgroundColor(choose)
    }

    override var alpha: Int
        get() = super.alpha
        set(value) {
            super.alpha = value
            config.alpha = value
            logic.updateAlpha(value)
        }

    override fun getEditConfigs(): List<EditConfig> {
        return listOf(
            EditConfig.TextColor(config.textColor),
            EditConfig.BackgroundColor(config.backgroundColor),
            EditConfig.Alpha(config.alpha)
        )
    }

    override fun isSupported(code: String): Boolean {
        return true
    }

}
