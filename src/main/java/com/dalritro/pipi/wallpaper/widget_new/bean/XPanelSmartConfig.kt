/*
 * Configures the smart schedule widget with an avatar, a custom text entry, text colour,
 * background and opacity. Unlike the panel configs it doesn't extend XPanelConfig and declares
 * these three style fields itself, with a transparent background by default.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import android.graphics.Color

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.custom_view.ColorBean
import com.dalritro.pipi.wallpaper.widget_new.utils.CustomAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

// 智能日程
@Keep
class XPanelSmartConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(
        StringDecoder.decode(""),
        CustomAvatarBean(resName = CustomAvatarEnum.Default.resName, itemType = 1)
    ),
    var text: EditConfig.CustomText = EditConfig.CustomText(
        StringDecoder.decode(""),
        StringDecoder.decode(""),
        15
    ),
    // 文字颜色设置
    var textColor: ColorBean = ColorBean.ofColor(Color.parseColor(StringDecoder.decode(""))),
    // 背景颜色设置
    var backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(android.R.color.transparent),
    // 背景颜色透明度
    var alpha: Int = 100
) {
    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun defaultConfig() = createDefault()

        /**
         * Takes no style code, so every caller gets the same constructor defaults, each in a new
         * instance that can be edited without affecting others.
         */
        fun createDefault(): XPanelSmartConfig {
            return XPanelSmartConfig()
        }
    }
}
