/*
 * Builds default calendar-widget settings from a widget type code: a text color, a background that
 * is either a drawable resource or a color, and an alpha of 100. The companion matches the code
 * against the WidgetType codes, and its alias factories return exactly what ofWidgetType returns.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

/**
 * 日历小组件配置
 */
@Keep
data class CalendarCustomConfig(
  var textColor: ColorBean,
  var backgroundColor: BackgroundColorChoose,
  var alpha: Int,
){
  companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun fromCode(code: String) = ofWidgetType(code)
        fun defaultConfig(code: String) = ofWidgetType(code)

    /**
     * Compares type by string equality with the two calendar codes; any other code, including an
     * empty one, gets black text on a color background. Each call builds a new mutable object, so
     * callers may edit it.
     */
    fun ofWidgetType(type: String): CalendarCustomConfig {
        return when (type) {
            WidgetType.Calendar_Regular_1.code ->{
                // Color.parseColor throws IllegalArgumentException if the decoded text is not a
                // color format it accepts, so this branch fails rather than returning.
                CalendarCustomConfig(
                    ColorBean.ofColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_non_mainstream_red_22_1),
                    100,
                    )
            }
            WidgetType.Calendar_Regular_2.code -> {
                CalendarCustomConfig(
                    ColorBean.ofColor(Color.parseColor(StringDecoder.decode(""))),
                    BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_cute_clouds_22_1),
                    100,
                )
            }
            else -> {
                CalendarCustomConfig(
                    ColorBean.ofColor(Color.BLACK),
                    BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                    100,
                )
            }
        }
    }
  }
}
