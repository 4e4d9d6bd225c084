/*
 * New-user VIP data as a whole: two integer fields, pop and freeVipStatus, a completion text, the
 * reward content and the user's progress, where both nested objects may be null.
 */
package com.dalritro.pipi.wallpaper.act

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 新人送vip数据
 */
@Keep
class NewPeopleVipBean {
    var pop = 0


    var freeVipStatus = 0

    /**
     * GainNewBoyVipDialog shows a fixed fallback text when this is empty.
     */
    var freeVipCompleteDoc = ""

    /** 奖励内容 */
    var freeVipContent: FreeVipContent? = null

    /** 用户的进度数据 */
    var userFreeVipInfo: UserFreeVipInfo? = null

    override fun toString(): String {
        return StringDecoder.decode("") + pop +
                StringDecoder.decode("") + freeVipStatus +
                StringDecoder.decode("") + freeVipCompleteDoc +
                StringDecoder.decode("") + freeVipContent +
                StringDecoder.decode("") + userFreeVipInfo + ")"
    }
}
