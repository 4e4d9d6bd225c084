/*
 * Codes 0 to 2 in declaration order; NONE pairs code 0 with "none".
 */
package com.dalritro.pipi.wallpaper.base.enum_class

/** Payment channel: [code] is the channel code that the products and the pay SDK use. */
enum class PayType(val code: Int, val des: String) {
    NONE(0, "none"),
    ALI(1, "alipay"),
    WX(2, "wechat");
}
