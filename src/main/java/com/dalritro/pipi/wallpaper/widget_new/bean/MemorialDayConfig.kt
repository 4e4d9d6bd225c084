/*
 * Holds the editable settings of a memorial-day widget: text, a memorial setting, background, text
 * colour and alpha. The companion picks defaults by widget type code through createForWidget,
 * which fromCode also reaches. It builds a fresh config on each call and gives each known type its
 * own background image. For the rabbit styles it also sets a memorial setting dated this Saturday
 * by getNextWeekMillis, and unknown codes get the constructor defaults. Background, text colour
 * and alpha are vars, so they can be changed after creation, while text and memorialSetting stay
 * fixed.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import java.util.Calendar
import unnamed.StringDecoder

@Keep
class MemorialDayConfig (
    val text: EditConfig.CustomText = EditConfig.CustomText(
        StringDecoder.decode(""), StringDecoder.decode(""), 10
    ),
    val memorialSetting: EditConfig.MemorialDaySetting = EditConfig.MemorialDaySetting(0,1684565598000),
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var textColor: ColorBean = ColorBean.fromColorInt(Color.BLACK),
    var alpha: Int = 100
) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun fromCode(code: String) = createForWidget(code)

        // 本周六（当天为星期天时取前一天）
        private fun getNextWeekMillis(): Long {
            // Starts from the current moment, so only the date moves and the time of day is kept.
            val calendar = Calendar.getInstance()
            // Sunday is handled apart because in a locale whose week starts on Sunday, that day's
            // Monday is tomorrow, and the general branch would then land six days ahead instead of
            // yesterday.
            if (calendar[Calendar.DAY_OF_WEEK] == Calendar.SUNDAY) {
                // 当前是星期天
                calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] - 1
            }else{
                // Moves to the Monday of the current week as the calendar's locale defines it.
                calendar[Calendar.DAY_OF_WEEK] = Calendar.MONDAY
                // Reading DAY_OF_MONTH makes the calendar recompute after the DAY_OF_WEEK change,
                // so +5 counts from that Monday; the lenient calendar rolls past month end, e.g.
                // Monday the 29th of a 30-day month gives the 4th of the next.
                calendar[Calendar.DAY_OF_MONTH] = calendar[Calendar.DAY_OF_MONTH] + 5
            }
            return calendar.timeInMillis
        }

        fun createForWidget(widgetType: String): MemorialDayConfig {
            // Each branch builds a new instance, so callers may change the returned vars without
            // affecting later calls.
            val memorialDayConfig =  when (widgetType) {
                WidgetType.Memorial_Cute_Rabbit_22.code ->{
                    MemorialDayConfig(
                        text = EditConfig.CustomText(
                            StringDecoder.decode(""), StringDecoder.decode(""), 10
                        ),
                        memorialSetting = EditConfig.MemorialDaySetting(3,getNextWeekMillis()),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_day_cuterabbit_22_1)
                    )
                }
                WidgetType.Memorial_Cute_Rabbit_42.code ->{
                    MemorialDayConfig(
                        text = EditConfig.CustomText(
                            StringDecoder.decode(""), StringDecoder.decode(""), 10
                        ),
                        memorialSetting = EditConfig.MemorialDaySetting(3,getNextWeekMillis()),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_day_cuterabbit_42_1)
                    )
                }
                // The love styles change only the background and keep the default text and
                // memorial setting.
                WidgetType.Memorial_Love_22.code ->{
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_love_22_1)
                    )
                }
                WidgetType.Memorial_Love_42.code ->{
                    MemorialDayConfig(
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_love_42_1)
                    )
                }
                WidgetType.Memorial_Birthday_42.code ->{
                    MemorialDayConfig(
                        text = EditConfig.CustomText(
                            StringDecoder.decode(""), StringDecoder.decode(""), 10
                        ),
                        backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.img_widget_memorial_birthday_42_1)
                    )
                }
                else -> MemorialDayConfig()
            }
            return memorialDayConfig
        }
    }
}
