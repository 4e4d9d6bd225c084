/*
 * Holds one magic base template for the home list. The list adapter reads its layout kind from
 * itemType, and the BaseBean overrides report its id, VIP level and author photo.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.magic.element.ElementBean

import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

/**
 * @description: 魔法底版bean
 **/
@Keep
class MagicBean(var type:Int=0) : BaseBean() ,MultiItemEntity{
    /**
     * Defaults to 0; getExecId returns it as decimal text, so the default gives "0".
     */
    var id =0
    //点赞数量
    var likeCount = 0
    //下载数量
    var downloadCount = 0
    var make = false
    //图片大小
    var size = 0
    //底版名称
    var wallpaperName:String?=null
    //作者
    var auhor:String?=null
    //大图或视频url
    var sourceImage: String?=null
    //小图url
    var previewImage: String?=null
    //vip权限
    var vipFeatures = 0
    //底版元素集合
    var elementGroup = arrayListOf<ElementBean>()
    //是否为自己创建的
    var userMake = false

    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    /**
     * Returns the constructor type unchanged, so a bean built with the default reports 0.
     */
    override val itemType: Int get() {
        return type
    }

    /**
     * Joins type and then every field in this fixed order, each after a StringDecoder.decode
     * piece, and ends with ")"; a null string field shows as "null" and elementGroup prints
     * through each element's own toString.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + auhor +
                StringDecoder.decode("") + downloadCount +
                StringDecoder.decode("") + elementGroup +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + likeCount +
                StringDecoder.decode("") + previewImage +
                StringDecoder.decode("") + sourceImage +
                StringDecoder.decode("") + size +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + userMake +
                StringDecoder.decode("") + make + ")"
    }


    /**
     * Always null, even when auhor holds an author name.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }


}
