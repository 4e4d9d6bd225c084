package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.AvatarItem

@Keep
class DayRecommendDetailsBean(
    var type: Int = 0
) : AvatarItem {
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
