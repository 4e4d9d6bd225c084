/*
 * Holds the editable settings of a clock widget (text color, background, alpha and a 24-hour flag)
 * and maps a widget type code to its default values. ofWidgetType never passes is24HourFormat, so
 * every preset starts with the 24-hour format on. The alias factories in the companion all
 * delegate to ofWidgetType, and each call returns a new object.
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
 * Open so that ClockWeatherConfig can extend it; that subclass calls the no-argument form, whose
 * values match the else branch of ofWidgetType: black text, a color background and alpha 100.
 */
@Keep
open class ClockCustomConfig (
    var textColor: ColorBean =ColorBean.ofColor(Color.BLACK),
    var backgroundColor: BackgroundColorChoose= BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var alpha: Int = 100,
    var is24HourFormat: Boolean = true,
){
  companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun from(code: String) = ofWidgetType(code)
        fun fromCode(code: String) = ofWidgetType(code)
        fun createDefault(code: String) = ofWidgetType(code)
        fun createDefaultConfig(code: String) = ofWidgetType(code)
        fun defaultConfig(code: String) = ofWidgetType(code)

      /**
       * Picks the preset by exact string match of type against the WidgetType codes; a code
       * matching none of them, empty included, reaches the final else branch. Every preset uses
       * alpha 100.
       */
      fun ofWidgetType(type: String): ClockCustomConfig {
          return when(type){
              WidgetType.Clock_Kulomi_22.code->{
                  ClockCustomConfig(ColorBean.ofColor(Color.WHITE),
                      BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_kulomi_clock_22_1),
                      100
                  )
              }
              WidgetType.Clock_Kulomi_42.code->{
                  ClockCustomConfig(ColorBean.ofColor(Color.WHITE),
                      BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_kulomi_clock_42_1),
                      100
                  )
              }
              // The three simple-clock sizes share one parsed text color and differ only in
              // background. The inner when picks the drawable by size, with the 22 size as its
              // else case: for example, Clock_Simple_44 yields bg_widget_simple_clock_44_1.
              WidgetType.Clock_Simple_22.code,
              WidgetType.Clock_Simple_42.code,
              WidgetType.Clock_Simple_44.code -> {
                  // Color.parseColor throws IllegalArgumentException for text it cannot read as a
                  // color, and that exception would escape ofWidgetType.
                  ClockCustomConfig(ColorBean.ofColor(Color.parseColor(StringDecoder.decode(""))),
                      BackgroundColorChoose.createWithResId(
                          when (type) {
                              WidgetType.Clock_Simple_42.code -> {
                                  R.mipmap.bg_widget_simple_clock_42_1
                              }
                              WidgetType.Clock_Simple_44.code -> {
                                  R.mipmap.bg_widget_simple_clock_44_1
                              }
                              else -> {
                                  R.mipmap.bg_widget_simple_clock_22_1
                              }
                          }
                      ),
                      100
                  )
              }
              // Follows the same pattern as the simple clocks, but with white text.
              // Clock_Vitality_22 reaches its drawable through the inner else.
              WidgetType.Clock_Vitality_22.code,
              WidgetType.Clock_Vitality_42.code -> {
                  ClockCustomConfig(ColorBean.ofColor(Color.WHITE),
                      BackgroundColorChoose.createWithResId(
                          when (type) {
                              WidgetType.Clock_Vitality_42.code -> {
                                  R.mipmap.bg_widget_vitality_clock_42_1
                              }
                              else -> {
                                  R.mipmap.bg_widget_vitality_clock_22_1
                              }
                          }
                      ),
                      100
                  )
              }
              else ->{
                  // Any other code gets the same values as the constructor defaults.
                  ClockCustomConfig(ColorBean.ofColor(Color.BLACK),
                      BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
                      100
                  )
              }
          }
      }
  }
}
