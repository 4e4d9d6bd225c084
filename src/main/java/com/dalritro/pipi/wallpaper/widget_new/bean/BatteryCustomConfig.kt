/*
 * Holds a battery widget's text color, background and alpha, and builds a default for each widget
 * code. Both expression codes get white text on a transparent background. The
 * XPanel_Mlik_TEA_BEAR_22 code gets a parsed text color on its own bitmap background, and every
 * other code gets a parsed text color on a transparent background.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import unnamed.StringDecoder

@Keep
data class BatteryCustomConfig(
    var textColor: ColorBean,
    var backgroundColor: BackgroundColorChoose,
    var alpha: Int = 100,
) {

    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun fromCode(code: String) = createDefault(code)
        /**
         * Both fromCode and getBatteryCustomConfig build a fresh default on each call, so callers
         * never share one instance.
         */
        fun getBatteryCustomConfig(code: String) = createDefault(code)


        fun createDefault(code: String): BatteryCustomConfig {
            // Codes are compared by equality, so any code not listed here reaches the final
            // branch.
            return if (code == WidgetType.XPanel_Expression_12.code || code == WidgetType.XPanel_Expression_21.code) {
                BatteryCustomConfig(
                    ColorBean.fromColor(Color.WHITE),
                    BackgroundColorChoose.createWithResId(android.R.color.transparent)
                )
            } else if (code == WidgetType.XPanel_Mlik_TEA_BEAR_22.code) {
                BatteryCustomConfig(
                    ColorBean.fromColor(
                        Color.parseColor(
                            StringDecoder.decode("")
                        )
                    ),
                    BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_milk_tea_bear_22_1)
                )
            } else {
                BatteryCustomConfig(
                    ColorBean.fromColor(
                        Color.parseColor(
                            StringDecoder.decode("")
                        )
                    ),
                    BackgroundColorChoose.createWithResId(android.R.color.transparent)
                )
            }
        }
    }
}
