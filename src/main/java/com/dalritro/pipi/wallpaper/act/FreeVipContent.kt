/*
 * Reward content for the free VIP: a title, a description text and an optional list of rule lines;
 * @Keep stops shrinking tools from removing or renaming it.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * freeVipContent 字段对应实体
 */
@Keep
class FreeVipContent {
    var title: String = ""
    /**  免费VIP说明 */
    var giftDoc: String = ""

    /**
     * Null when no rules are present; toString then prints "null" for it.
     */
    var rulesDoc: List<String>? = null

    override fun toString(): String {
        return StringDecoder.decode("") + title +
                StringDecoder.decode("") + giftDoc +
                StringDecoder.decode("") + rulesDoc + ")"
    }
}
