/*
 * VIP day-count holder whose toString joins a decoded prefix, the day count and a parenthesis.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyVipBean(
    var day: Int
) {
    override fun toString(): String {
        return "${StringDecoder.decode("")}${day})"
    }
}
