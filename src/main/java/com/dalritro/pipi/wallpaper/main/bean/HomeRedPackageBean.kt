/*
 * nonReceive defaults to false and redEnvelope to null until values are set.
 */
package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** The home page's red-package answer: whether one is still to be received, and which. */
@Keep
class HomeRedPackageBean {
    var nonReceive: Boolean = false
    var redEnvelope: RedPackage? = null
}
