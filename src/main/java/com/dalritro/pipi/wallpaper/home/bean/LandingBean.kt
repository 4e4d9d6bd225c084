/*
 * Wallpaper item built from element groups that serves both as an adapter list entry and as a
 * BaseBean. The constructor's type is returned as itemType; getExecId turns id into text and
 * getExecVipFeatures exposes vipFeatures. elementGroup starts as an empty list rather than null,
 * so callers can iterate it without a null check.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class LandingBean(
    var type: Int = 0
) : BaseBean(), MultiItemEntity {
    var id: Int = 0
    var auhor: String? = null
    var likeCount: Int = 0
    var downloadCount: Int = 0
    var sourceImage: String? = null
    var elementGroup: ArrayList<LandingElementGroupBean> = ArrayList()
    var previewImage: String? = null
    var wallpaperName: String? = null
    var size: Int = 0
    /**
     * Outside code can read make but cannot assign it, while userMake stays freely settable.
     */
    var make: Boolean = false
        private set
    var userMake: Boolean = false
    override fun getExecVipFeatures(): Int
        = vipFeatures
    override fun getExecId(): String
        = id.toString()
    override val itemType: Int
        get() = type

    /**
     * This item has no author object, so it always returns null.
     */
    override fun getExecAuthorPhoto(): AuthorBean? {
        return null
    }

    //会员标识
    var vipFeatures: Int = 0

    /**
     * Writes type, then auhor and the other fields with decoded labels in this fixed order rather
     * than declaration order, and ends with a closing parenthesis.
     */
    override fun toString(): String {
        val builder = StringBuilder()
        builder.append(StringDecoder.decode("")).append(type)
            .append(StringDecoder.decode("")).append(auhor)
            .append(StringDecoder.decode("")).append(downloadCount)
            .append(StringDecoder.decode("")).append(elementGroup)
            .append(StringDecoder.decode("")).append(id)
            .append(StringDecoder.decode("")).append(likeCount)
            .append(StringDecoder.decode("")).append(previewImage)
            .append(StringDecoder.decode("")).append(sourceImage)
            .append(StringDecoder.decode("")).append(size)
            .append(StringDecoder.decode("")).append(vipFeatures)
            .append(StringDecoder.decode("")).append(wallpaperName)
            .append(StringDecoder.decode("")).append(userMake)
            .append(StringDecoder.decode("")).append(make)
            .append(")")
        return builder.toString()
    }
}
