/*
 * Order-status holder whose toString joins a decoded prefix, the status and a closing parenthesis.
 */
package com.dalritro.pipi.wallpaper.ky

import androidx.annotation.Keep
import unnamed.StringDecoder

@Keep
data class KyOrderBean(var orderStatus: Int = 0) {
    override fun toString(): String {
        return "${StringDecoder.decode("")}${orderStatus})"
    }
}
