/*
 * Any value but 2, including the default 0, counts as not signed.
 */
package com.dalritro.pipi.wallpaper.base.pay.bean

import androidx.annotation.Keep

/** The server's answer to "is this auto-renewal order signed": signStatus 2 is signed. */
@Keep
class OrderSignState {
    var signStatus: Int = 0
}
