package unnamed

import android.content.Context
import com.blankj.utilcode.util.GsonUtils
import com.evnenor.mk.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.BatteryCustomConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.view_logic.BatteryViewLogic

/**
 * 电池小组件代理类
 */
class BatteryWidgetDelegate(params: WidgetConfig2): BaseWidget(params){
    private var config:BatteryCustomConfig = BatteryCustomConfig.fromCode(this.params.code)
    private val viewLogic = BatteryViewLogic(params)

    override fun supportsType(type: String): Boolean {
        return type == WidgetType.XPanel_Pill.code
    }

    override fun applyTextColor(color: ColorBean) {
        config.textColor = color
        viewLogic.updateTextColor(color)
    }

    override fun applyBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    override fun applyAlpha(alpha: Int) {
        super.applyAlpha(alpha)
        config.alpha = alpha
        viewLogic.setBackgroundLevel(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        return when (params.code) {
            //悬浮药丸
            WidgetType.XPanel_Pill.code -> listOf(
                EditConfig.TextColor(config.textColor),
                EditConfig.BackgroundColor(config.backgroundColor),
            )
            WidgetType.XPanel_Strange_Face.code,
            WidgetType.XPanel_Panda.code -> listOf(
                EditConfig.TextColor(config.textColor)
            )
            WidgetType.XPanel_Expression_12.code,
            WidgetType.XPanel_Expression_21.code -> listOf(
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )
            //奶茶熊
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> listOf(
                EditConfig.TextColor(config.textColor),
                EditConfig.BackgroundColor(config.backgroundColor),
                EditConfig.Alpha(config.alpha),
            )
            else -> emptyList()
        }
    }

    override fun getLayoutRes(type: String): Int {
        return when (type) {
            WidgetType.XPanel_Strange_Face.code -> R.layout.view_widget_strange_face_power_22_1
            //熊猫
            WidgetType.XPanel_Panda.code -> R.layout.view_widget_panda_power_22_1
            //悬浮药丸
            WidgetType.XPanel_Pill.code -> R.layout.view_widget_power_pill_22
            WidgetType.XPanel_Expression_12.code -> R.layout.view_widget_expression_battery_12_1_preview
            WidgetType.XPanel_Expression_21.code -> R.layout.view_widget_expression_battery_21_1_preview
            //奶茶熊
            WidgetType.XPanel_Mlik_TEA_BEAR_22.code -> R.layout.view_widget_mlik_tea_bear_battery_22
            else -> R.layout.view_widget_power_pill_22
        }
    }

    override fun serializeConfig(): String {
        return GsonUtils.toJson(config)
    }

    override fun loadConfig(context: Context) {
        // 刷新ui
        viewLogic.setWidgetView(getHostView())
        viewLogic.refreshBatteryLevel()
        //应用配置
        val config = params.parseConfig(BatteryCustomConfig::class.java)
        config?.let {
            this.config = it
            applyTextColor(this.config.textColor)
            applyBackgroundColor(this.config.backgroundColor)
        }
    }
}
