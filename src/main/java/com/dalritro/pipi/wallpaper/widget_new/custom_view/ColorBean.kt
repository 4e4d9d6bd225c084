/*
 * A data class for a colour choice. Its three factories all build the same enabled entry from an
 * ARGB int.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep

/**
 * A text colour a widget offers: [color] as an ARGB int; a [disable]d entry stands for "keep the style's own colour".
 */
@Keep
data class ColorBean(var color: Int, var disable: Boolean = false) {

    companion object {
        /**
         * The factories never set disable, so it stays false.
         */
        @JvmStatic
        fun ofColor(color: Int) = ColorBean(color)

        @JvmStatic
        fun fromColor(color: Int) = ColorBean(color)

        @JvmStatic
        fun fromColorInt(color: Int) = ColorBean(color)
    }
}
