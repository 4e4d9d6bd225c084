/*
 * Holds the editable settings of the wooden-fish creativity widget: text color, click text,
 * special effect, auto-tapping and sound, plus a background color and alpha handed to
 * CreativityConfig. Its settings are var properties, so they can change on an existing instance.
 * The companion builds a new default instance for a given widget code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.WoodenFishSound
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
class WoodenFishConfig(
    var textColor: ColorBean = ColorBean(Color.parseColor(StringDecoder.decode(""))),//文本颜色配置
    var clickText: EditConfig.CustomText = EditConfig.CustomText(StringDecoder.decode(""), StringDecoder.decode(""), 8),//点击文字配置
    var specialEffects: EditConfig.SpecialEffects = EditConfig.SpecialEffects("", 0),//特殊效果配置
    var autoClick: EditConfig.WoodenFishTappingMethod = EditConfig.WoodenFishTappingMethod(false),//自动敲击配置
    var sound: EditConfig.WoodenFishSound = EditConfig.WoodenFishSound(WoodenFishSound.Crisp.soundName),//音效设置
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithColor(StringDecoder.decode("")),
    alpha: Int = 100
) :
    CreativityConfig(backgroundColor, alpha) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun createDefault(code: String) = createForCode(code)

        fun createForCode(widgetCode: String) = kotlin.run {
            // A code matching neither value, including an unknown one, falls through to the plain
            // defaults.
            if (widgetCode == WidgetType.Creativity_WoodenFish2_22.code || widgetCode == WidgetType.Creativity_WoodenFish2_42.code) {
                // Only the background choice differs; every other setting keeps its constructor
                // default.
                WoodenFishConfig(backgroundColor = BackgroundColorChoose.createWithColor(StringDecoder.decode("")))
            } else {
                WoodenFishConfig()
            }
        }
    }
}
