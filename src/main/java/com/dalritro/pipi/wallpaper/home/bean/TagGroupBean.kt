package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import unnamed.AvatarItem

/**
 * @description: 首页标签分组集合
 **/
@Keep
class TagGroupBean (private val itemType: Int = 0):AvatarItem{
    override fun getItemType(): Int {
        return itemType
    }
    //标签分类id
    var id = 0
    //标签分类名称
    var name:String?=""
    //标签分类底版集合
    var list:ArrayList<WallPaperBean>?=null
}
