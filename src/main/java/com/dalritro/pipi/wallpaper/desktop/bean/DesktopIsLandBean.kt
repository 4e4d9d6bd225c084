/*
 * Holds a mutable position (x, y), size (width, height) and scale; @Keep stops code shrinking from
 * removing or renaming the class.
 */
package com.dalritro.pipi.wallpaper.desktop.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
data class DesktopIsLandBean(
    var x: Float,
    var y: Float,
    var width: Int,
    var height: Int,
    var scale: Float
) {
    /**
     * Builds the text by placing a decoded label before each field and closing with a parenthesis.
     */
    override fun toString(): String = buildString {
        append(StringDecoder.decode("")).append(x).append(StringDecoder.decode("")).append(y)
        append(StringDecoder.decode("")).append(width).append(StringDecoder.decode("")).append(height)
        append(StringDecoder.decode("")).append(scale).append(")")
    }
}
