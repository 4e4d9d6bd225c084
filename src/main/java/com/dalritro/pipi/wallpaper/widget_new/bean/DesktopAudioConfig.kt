/*
 * Bundles the widget's editable state: the voice and avatar setting, background, text color and an
 * alpha from 0 to 100. The defaults are an empty voice, avatar type 1, white text, full alpha and
 * the 22 background. The companion builds the same defaults but picks the background by widget
 * code.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color
import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

/**
 * @param backgroundColor 背景颜色
 * @param alpha 透明度 0-100
 */
@Keep
class DesktopAudioConfig(
    val desktopAudio: EditConfig.DesktopAudioSetting =
        EditConfig.DesktopAudioSetting(
            voice = DesktopAudioBean(),
            avatar = DesktopAudioAvatarBean(itemType = 1),
            "" ,
            "")
    ,

    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_desktop_audio_22_1),
    var textColor: ColorBean = ColorBean.ofColor(Color.WHITE),

    var alpha: Int = 100

) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun fromCode(code: String) = forCode(code)

        /**
         * Only the 42 widget code gets the 42 background. Any other code, including an empty or
         * unknown one, falls back to the 22 background, so the result is never null and matches
         * the plain constructor defaults.
         */
        fun forCode(code: String): DesktopAudioConfig {
            return if (code == WidgetType.Creativity_DesktopAudio_42.code) {
                DesktopAudioConfig(backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_desktop_audio_42_1))
            } else {
                DesktopAudioConfig(backgroundColor = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_desktop_audio_22_1))
            }
        }
    }
}
