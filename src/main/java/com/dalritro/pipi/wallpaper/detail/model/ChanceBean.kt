/*
 * Holds a remaining-chance count, a total count and a vip value, which default to 1, 1 and 0.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * Keeps the class and its members from being renamed or stripped by code shrinking.
 */
@Keep
class ChanceBean {
    var residueNum: Int = 1
    var sum: Int = 1
    var vip: Int = 0
    /**
     * Joins the three field values with decoded labels and ends with a closing parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + residueNum +
                StringDecoder.decode("") + sum +
                StringDecoder.decode("") + vip + ")"
    }
}
