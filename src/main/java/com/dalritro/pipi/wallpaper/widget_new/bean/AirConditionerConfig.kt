package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.custom_view.BackgroundColorChoose

@Keep
class AirConditionerConfig(
    var effect: Boolean = false,
    backgroundColor: BackgroundColorChoose = BackgroundColorChoose.createWithResId(
        R.mipmap.bg_widget_crativity_shake_avatar_1
    ),
    alpha: Int = 100
) : CreativityConfig(backgroundColor, alpha) {

    companion object {
        // the names the widget renderers and edit panels ask for the same defaults under
        fun fromCode(code: String) = createDefault(code)

        fun createDefault(code: String): AirConditionerConfig {
            return AirConditionerConfig()
        }
    }
}
