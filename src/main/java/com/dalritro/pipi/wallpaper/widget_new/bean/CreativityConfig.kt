/*
 * Maps a creativity widget type code to its default background and alpha. Unlike the clock and
 * calendar settings, there is no text color. ofWidgetType and its alias factories build a new
 * CreativityConfig on every call. Every branch passes only a background, so alpha always comes
 * from the constructor default of 100.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import unnamed.StringDecoder

/**
 * Open for subclassing. Its no-argument form gives a color background, which differs from the else
 * branch of ofWidgetType, where the fallback is the fan1 image resource.
 */
@Keep
open class CreativityConfig (
    var backgroundColor: BackgroundColorChoose= BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    var alpha: Int = 100,
){
  companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun fromCode(code: String) = ofWidgetType(code)
        fun createDefault(code: String) = ofWidgetType(code)

      /**
       * Matches type exactly against each creativity code. A code matching none of them, empty
       * included, falls to the fan1 image rather than to a plain color.
       */
      fun ofWidgetType(type: String): CreativityConfig {
          return when (type) {
              WidgetType.Creativity_Fan3_22.code -> {
                  CreativityConfig(
                      BackgroundColorChoose.createWithResId(
                          R.mipmap.img_widget_creativity_fan3_22_1
                      )
                  )
              }
              WidgetType.Creativity_Fan2_22.code -> {
                  CreativityConfig(
                      BackgroundColorChoose.createWithResId(
                          R.mipmap.img_widget_creativity_fan2_22_1
                      )
                  )
              }
              WidgetType.Creativity_Record1_22.code -> {
                  CreativityConfig(
                      BackgroundColorChoose.createWithResId(
                          R.mipmap.img_widget_creativity_record1_22_1
                      )
                  )
              }
              // Passes the platform transparent color resource through createWithResId, so this
              // preset starts with no visible background. The air-conditioner sizes below do the
              // same.
              WidgetType.Creativity_FlyingSpaceman_22.code -> {
                  CreativityConfig(
                      BackgroundColorChoose.createWithResId(android.R.color.transparent)
                  )
              }
              WidgetType.Creativity_FerrisWheel_22.code -> {
                  CreativityConfig(
                      BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_creativity_ferriswheel_22_2)
                  )
              }
              WidgetType.Creativity_AirConditioner_22.code,
              WidgetType.Creativity_AirConditioner_42.code -> {
                  CreativityConfig(
                      BackgroundColorChoose.createWithResId(android.R.color.transparent)
                  )
              }
              else -> {
                  // Serves as the fallback for every code not matched above.
                  CreativityConfig(
                      BackgroundColorChoose.createWithResId(
                          R.mipmap.img_widget_creativity_fan1_22_1
                      )
                  )
              }
          }
      }
  }
}
