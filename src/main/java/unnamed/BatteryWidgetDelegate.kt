/*
 * Keeps a battery widget's editable settings in one config object and mirrors every change into a
 * view-logic helper. The config starts from defaults decoded from the widget code. setupViews then
 * replaces it with the stored config when one can be parsed. Each update method writes its value
 * into config and forwards it to viewLogic, so getConfigJson always serialises what the view
 * shows. getEditConfigs and getLayoutId choose, per widget type, which editors are offered and
 * which layout is inflated.
 */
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
class BatteryWidgetDelegate(widgetConfig: WidgetConfig2): EditProvider(widgetConfig){
    /**
     * Starts as the defaults that BatteryCustomConfig.fromCode gives for this widget code;
     * setupViews may swap in the stored config.
     */
    private var config:BatteryCustomConfig = BatteryCustomConfig.fromCode(widgetConfig.code)
    private val viewLogic = BatteryViewLogic(widgetConfig)

    /**
     * True only for the pill type, even though several other battery types are handled by
     * getEditConfigs and getLayoutId.
     */
    fun supportsType(type: String): Boolean {
        return type == WidgetType.XPanel_Pill.code
    }

    override fun updateTextColor(color: ColorBean) {
        config.textColor = color
        viewLogic.updateTextColor(color)
    }

    override fun updateBackgroundColor(choose: BackgroundColorChoose) {
        config.backgroundColor = choose
        viewLogic.updateBackgroundColor(choose)
    }

    override fun updateAlpha(alpha: Int) {
        // The superclass handler runs first. The value is then recorded in config and passed to
        // viewLogic as the background level.
        super.updateAlpha(alpha)
        config.alpha = alpha
        viewLogic.setBackgroundLevel(alpha)
    }

    override fun getEditConfigs(): List<EditConfig> {
        // Choice keys on widgetConfig.code, not on a passed type. For example, Expression_12 gets
        // background colour and alpha but no text colour. An unlisted code gets an empty list, so
        // no editors are shown.
        return when (widgetConfig.code) {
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

    /**
     * An unlisted type falls back to the pill layout, the same as the pill type itself.
     */
    override fun getLayoutId(type: String): Int {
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

    override fun getConfigJson(): String {
        // Serialises the current field, so the JSON includes every change made through the update
        // methods and any config loaded in setupViews.
        return GsonUtils.toJson(config)
    }

    override fun setupViews(context: Context) {
        // 刷新ui
        viewLogic.widgetView = rootView
        // rootView is handed to viewLogic before the refresh, so the battery level is drawn into
        // this delegate's root view.
        viewLogic.refreshBatteryLevel()
        //应用配置
        val config = widgetConfig.parseConfig(BatteryCustomConfig::class.java)
        config?.let {
            this.config = it
            // Reapplying goes through the update methods, which store the same values back into
            // config and push them to viewLogic. Alpha is not reapplied here.
            updateTextColor(this.config.textColor)
            updateBackgroundColor(this.config.backgroundColor)
        }
    }
}
