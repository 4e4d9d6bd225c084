/*
 * Holds the shake-avatar widget settings. The default avatar uses ShakeAvatarEnum.Type1's resource
 * name with item type 1, and the mipmap background and alpha are passed up to CreativityConfig.
 * createDefault ignores its widget type, and getDefault forwards to it.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose
import com.dalritro.pipi.wallpaper.widget_new.utils.ShakeAvatarEnum
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig

import unnamed.StringDecoder

@Keep
class ShakeAvatarConfig(
    var avatar: EditConfig.CustomAvatar = EditConfig.CustomAvatar(StringDecoder.decode(""), CustomAvatarBean(resName = ShakeAvatarEnum.Type1.resName, itemType = 1)),
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(R.mipmap.bg_widget_crativity_shake_avatar_1),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun getDefault(code: String) = createDefault(code)

        fun createDefault(widgetType: String): ShakeAvatarConfig {
            // Every widget code gives the same defaults, and each call creates new default
            // objects.
            return ShakeAvatarConfig()
        }
    }

}
