/*
 * List entry for a daily recommendation whose constructor type is reported as itemType for the
 * adapter; it carries date parts, a tag and wallpapers.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class DayRecommendDetailsBean(
    var type: Int = 0
) : MultiItemEntity {
    /**
     * Outside code can read yyyyStr, mmStr and ddStr but cannot assign them.
     */
    var yyyyStr: String? = null//年
        private set
    var mmStr: String? = null//月
        private set
    var ddStr: String? = null
        private set
    var dayStr: String? = null
    var tagDes: String? = null
    var wallpaperList: ArrayList<WallPaperBean>? = null

    override val itemType: Int
        get() = type
}
