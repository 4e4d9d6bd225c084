/*
 * Multi-layer gravity wallpaper item that serves both as an adapter list entry and as a BaseBean.
 * The constructor's type is returned as itemType so the adapter can pick a layout, while getExecId
 * and getExecVipFeatures expose id and vipFeatures through the BaseBean accessors. Layer groups
 * are held in imageGroup and per-layer motion coefficients in xlist.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class GravityBean(
    var type: Int = 0
) : BaseBean(), MultiItemEntity {
    //辨别当前是否为重力多层
    var fm = true
    var id: Int = 0
    var previewImage: String? = null
    var size: Long = 0
    var wallpaperName: String? = null
    var depth: Int = 0
    var likeCount: Int = 0
    var downloadCount: Int = 0

    //组列表
    var imageGroup: ArrayList<GravityGroup>? = null
    var maskAble: Boolean = false
    var sourceType: Int = 0

    //每层运动系数
    var xlist: ArrayList<Float>? = null
    var mb: Boolean = false

    /**
     * Returns vipFeatures, which code outside this class can read but not assign.
     */
    override fun getExecVipFeatures(): Int
        = vipFeatures
    /**
     * Returns the numeric id as text; for example, id 42 gives "42".
     */
    override fun getExecId(): String
        = id.toString()
    override val itemType: Int
        get() = type

    /**
     * No author object is attached to this item, so callers always get null.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    //会员标识
    var vipFeatures: Int = 0
        private set

    /**
     * Appends decoded labels and field values in a fixed order and ends with a closing
     * parenthesis; the lists print through their own toString, and null fields print as null.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("")).append(type)
            .append(StringDecoder.decode("")).append(id)
            .append(StringDecoder.decode("")).append(depth)
            .append(StringDecoder.decode("")).append(downloadCount)
            .append(StringDecoder.decode("")).append(likeCount)
            .append(StringDecoder.decode("")).append(previewImage)
            .append(StringDecoder.decode("")).append(size)
            .append(StringDecoder.decode("")).append(wallpaperName)
            .append(StringDecoder.decode("")).append(imageGroup)
            .append(StringDecoder.decode("")).append(maskAble)
            .append(StringDecoder.decode("")).append(sourceType)
            .append(StringDecoder.decode("")).append(xlist)
            .append(StringDecoder.decode("")).append(fm)
            .append(StringDecoder.decode("")).append(mb)
            .append(StringDecoder.decode("")).append(vipFeatures)
            .append(")")
        return builder.toString()
    }
}
