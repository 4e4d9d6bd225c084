package unnamed

import androidx.annotation.Keep

/** 会员弹窗当天剩余的弹出次数 */
@Keep
data class VipPopupRecord(var count: Int, var date: String, var firstDay: Boolean)
