/*
 * Each info string is decoded once when the enum class initializes; the constants hold nothing
 * else.
 */
package com.dalritro.pipi.wallpaper.base.enum_class

import unnamed.StringDecoder

/** Where a payment was started, for the pay reports; [info] is the text the reports carry. */
enum class PayScene(val info: String) {
    PAY_VIEW(StringDecoder.decode("")),
    PAY_DIALOG(StringDecoder.decode("")),
    PAY_FAILED_DETAIN_DIALOG(StringDecoder.decode("")),
    SINGLE_PAY(StringDecoder.decode(""))
}
