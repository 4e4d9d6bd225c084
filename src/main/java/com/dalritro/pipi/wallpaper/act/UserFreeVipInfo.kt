/*
 * The user's progress toward the free VIP: sets needed, sets already done, a countdown value and a
 * title, all starting at zero or empty.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 用户的进度数据
 */
@Keep
class UserFreeVipInfo {
    var countdownTime: Long = 0
    var needSetCount: Int = 0
    var alreadySetCount: Int = 0
    var title: String = ""

    override fun toString(): String {
        return StringDecoder.decode("") + title +
                StringDecoder.decode("") + needSetCount +
                StringDecoder.decode("") +
                alreadySetCount +
                StringDecoder.decode("") + countdownTime + ")"
    }
}
