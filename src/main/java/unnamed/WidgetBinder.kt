/*
 * Contract for objects that hold a widget's current data and config list, accept settings for
 * appearance and target apps, and supply default widget data.
 */
package unnamed

import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetConfig
import com.dalritro.pipi.wallpaper.widget_new.custom_enum.WidgetTheme

interface WidgetBinder {

    var widgetData: WidgetConfig2
    val widgetConfigs: ArrayList<WidgetConfig>

    fun setAppPackage(appPackage: String)

    fun setTextSize(textSize: Float)

    fun setBackgroundPath(backgroundPath: String)

    /**
     * 设置插件的主题
     */
    fun setTheme(theme: WidgetTheme)

    fun getDefaultWidgetData(): WidgetConfig2
}
