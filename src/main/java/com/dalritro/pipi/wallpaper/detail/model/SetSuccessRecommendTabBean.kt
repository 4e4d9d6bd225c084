/*
 * Holds a tab's code and name; both start as empty strings but are nullable.
 */
package com.dalritro.pipi.wallpaper.detail.model

import androidx.annotation.Keep

/** 设置成功推荐弹窗的子 tab */
@Keep
class SetSuccessRecommendTabBean {
    var tabCode: String? = ""
    var tabName: String? = ""
}
