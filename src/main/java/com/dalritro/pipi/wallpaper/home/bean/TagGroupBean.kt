/*
 * Holds one home tag group: its id, name and wallpapers, with itemType set at construction.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.chad.library.adapter.base.entity.MultiItemEntity

/**
 * @description: 首页标签分组集合
 **/
@Keep
class TagGroupBean (private val groupItemType: Int = 0):MultiItemEntity{
    /**
     * Fixed when the object is built; defaults to 0.
     */
    override val itemType: Int get() {
        return groupItemType
    }
    //标签分类id
    var id = 0
    //标签分类名称
    var name:String?=""
    //标签分类底版集合
    var list:ArrayList<WallPaperBean>?=null
}
