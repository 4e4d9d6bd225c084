/*
 * A theme's server data, shown as a multi-type list entry. Its id and vipFeatures are handed back
 * to the base bean through the two exec overrides.
 */
package com.dalritro.pipi.wallpaper.theme

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean

/**
 * 主题：封面、作者、图标（apps）、小组件（widgets）、壁纸（wps）与轮播图（carousels）
 */
@Keep
class ThemeBean : BaseBean(), MultiItemEntity {
    var id: Long = 0
    var themeTitle: String? = ""
    var coverImg: String? = ""
    var usedCountStr: String? = ""
    /** 1：VIP 主题 */
    var vipFeatures: Int = 0
    var author: Author? = null
    var apps: ArrayList<AppInfoBean>? = null
    var widgets: ArrayList<WidgetBean>? = null
    var wps: ArrayList<ThemeWallpaperBean>? = null
    var carousels: ArrayList<PreImgBean>? = null

    /** 列表条目类型：0 主题，1、2 信息流广告 */
    override var itemType: Int = 0

    /**
     * The numeric id is given out as text, so 42 becomes "42".
     */
    override fun getExecId(): String = id.toString()

    override fun getExecVipFeatures(): Int = vipFeatures
}
