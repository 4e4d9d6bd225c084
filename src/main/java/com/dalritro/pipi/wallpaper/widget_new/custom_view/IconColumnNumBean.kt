/*
 * Holds an icon column count and its bounds, defaulting to 4, 2 and 8; toString mixes decoded
 * strings with the three values.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class IconColumnNumBean(var curNum: Int = 4, var min: Int = 2, var max: Int = 8) {
    override fun toString(): String {
        return StringDecoder.decode("") + curNum + StringDecoder.decode("") + min +
                StringDecoder.decode("") + max + ")"
    }
}
