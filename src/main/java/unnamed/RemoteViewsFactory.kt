/*
 * Turns a widget bean into the matching RemoteViews builder. createRemoteViews logs the bean's
 * code and widget id, then compares the code against a fixed list of decoded keys and constructs
 * the class paired with the first key that matches. A few branches also rename the bean first. Any
 * code that matches no key gets a DefaultRemoteViews, which sizes itself from the bean's rows and
 * columns, while createDynamicRemoteViews skips the lookup entirely.
 */
package unnamed

import android.content.Context
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import com.dalritro.pipi.wallpaper.widget.rv.BaseRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.DynamicWallpaperRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.IconRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.QuickEntryRemoteViews
import com.dalritro.pipi.wallpaper.widget.rv.WeekRemoteViews

object RemoteViewsFactory {

    /**
     * 动态壁纸 Widget
     */
    fun createDynamicRemoteViews(context: Context,bean: WidgetBean): BaseRemoteViews {
        // Always returns the dynamic-wallpaper builder, whatever the bean's code.
        return DynamicWallpaperRemoteViews(context,bean)
    }

    /**
     * 按 code 创建 Widget，未匹配时返回默认的 Widget
     */
    fun createRemoteViews(context: Context, bean: WidgetBean): BaseRemoteViews {
        // Logs the code and appWidgetId before any branch runs, so every call is traced, including
        // calls that fall through to the default.
        Tag.instance.printDefault(StringDecoder.decode("") + bean.code + StringDecoder.decode("") + bean.appWidgetId + " ")
        // Branches are tested top to bottom with equals on the decoded strings, and the first
        // match returns. If two keys decoded to the same text, only the earlier class could ever
        // be built.
        when(bean.code){
            StringDecoder.decode("") -> return CodeHashMinus1806089406RemoteViews(context, bean)
            StringDecoder.decode("") -> return IconRemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1365057RemoteViews(context, bean)
            // Overwrites name on the caller's bean before construction, so the change stays
            // visible on that same bean object afterwards.
            StringDecoder.decode("") -> {
                bean.name = StringDecoder.decode("")
                return QuickEntryRemoteViews(context, bean)
            }
            StringDecoder.decode("") -> return CodeHash581296887RemoteViews(context, bean)
            // Same renaming as above, here ahead of building the week view.
            StringDecoder.decode("") -> {
                bean.name = StringDecoder.decode("")
                return WeekRemoteViews(context, bean)
            }
            StringDecoder.decode("") -> return CodeHash1817453011RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash2095850880RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1540594RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1540595RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1540596RemoteViews(context, bean)
            StringDecoder.decode("") -> return BatteryMemoryWidgetViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1540598RemoteViews(context, bean)
            StringDecoder.decode("") -> return DayCodeRemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1540600RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1540601RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1540602RemoteViews(context, bean)
            StringDecoder.decode("") -> return DateTimeRemoteViews(context, bean)
            StringDecoder.decode("") -> return ClockWidgetViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1600178RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1600179RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1600180RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1600181RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1600182RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1600183RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash1600184RemoteViews(context, bean)
            StringDecoder.decode("") -> return DayWidgetViews(context, bean)
            StringDecoder.decode("") -> return CodeHash47758463RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash49605504RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash49605505RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash49605506RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash49605507RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash49605508RemoteViews(context, bean)
            StringDecoder.decode("") -> return CodeHash49605509RemoteViews(context, bean)
        }
        // Reached only when no key matched. The bean is passed on unchanged, so its row and column
        // counts pick the default layout.
        return DefaultRemoteViews(context,bean)
    }
}
