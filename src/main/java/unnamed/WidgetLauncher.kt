/*
 * Forwards a widget code to SuperWidgetDetailAct.openByCode, which opens that widget's detail
 * page.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.widget_new.act.SuperWidgetDetailAct

/** Opens the detail page of the widget that a code names (the page finds it by code in any category). */
object WidgetLauncher {
    fun launch(context: Context, widgetCode: String, widgetCategory: String) {
        SuperWidgetDetailAct.openByCode(context, widgetCode)
    }
}
