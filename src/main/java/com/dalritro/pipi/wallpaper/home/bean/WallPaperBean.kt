/*
 * Holds one wallpaper item's server fields plus local selection and custom-wallpaper flags, and
 * acts as a multi-item adapter entity whose view type is the constructor's type. Cover and
 * background URLs are read from the first two imageGroup entries. The BaseBean getExec overrides
 * expose the id as text, the vipFeatures value and the author.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.base.bean.BaseBean

import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

/**
 * Keeps the class and its members from being removed or renamed by code shrinking, so field names
 * stay as declared.
 */
@Keep
open class WallPaperBean(
    var type: Int = 0,
) : BaseBean(), MultiItemEntity {

    var videoUrl: String? = ""
    var downloadUrl: String? = ""
    var author: AuthorBean? = null
    var collectNum: Int = 0
    var collectNumStr: String = ""
    var designer: String = ""
    var likeNum: Int = 0
    var likeNumStr: String = ""
    var tags: String? = ""
    var downloadNum: Int = 0
    var wallpaperImg: String = ""
    var likeStatus: Boolean = false //喜欢(点赞)状态
    var id: Int = 0
    var wallpaperName: String = ""
    var categoryId: Int = 0
    var collectStatus: Boolean = false // 收藏状态
    /**
     * The getters below use only index 0 as cover and index 1 as background; any later entries are
     * not read here.
     */
    var imageGroup: ArrayList<BigImageBean>? = ArrayList()
    var videoSize: String = ""
    var reSizeImg: String = ""
    var vipFeatures: Int = 0
    var videoImg: String? = ""
    var startPlayTime: Long = 0


    var imgUrls: ArrayList<String>? = ArrayList()
    var tagDes: String? = ""
    var tagName: String? = ""

    var localPathBean: LocalPathBean? = null
    var isSelect: Boolean = false
    var isClick: Boolean = false
    var isOccupy: Boolean = false
    var make = false
    /**
     * 是否为用户自定义壁纸
     */
    var userMakeWallpaper = false
    /**
     * 用户自定义壁纸id
     */
    var userMakeWallpaperId: String? = null

    var tagDayStr: String? = ""
    var rowDoc: String? = ""
    var week: String? = ""
    /**
     * Unlike most lists here this one is non-null, so callers can iterate it without a null check.
     */
    var wds: ArrayList<KeyWordsBean> = ArrayList()

    var previewImage: String? = ""

    /**
     * Multi-item adapters pick the row layout from this value, so changing type after binding
     * changes which layout the item maps to.
     */
    override val itemType: Int get() {
        return type
    }

    /**
     * The inner returns exit the function itself, so the trailing ?: "" only applies when
     * imageGroup is null. Null list, empty list, null element or null imgUrl all give "".
     */
    fun getCoverUrl(): String {
        return imageGroup?.let {
            if (it.size >= 1) {
                return it[0]?.imgUrl ?: ""
            }
            return ""
        } ?: ""
    }

    /**
     * Needs at least two entries: a group with one image gives that image as cover but "" here.
     */
    fun getBgUrl(): String {
        return imageGroup?.let {
            if (it.size >= 2) {
                return it[1]?.imgUrl ?: ""
            }
            return ""
        } ?: ""
    }

    /**
     * Default id 0 yields "0", not an empty string.
     */
    override fun getExecId(): String {
        return id.toString()
    }

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecAuthorPhoto(): AuthorBean? {
        return author
    }

    /**
     * Joins the fields with labels produced by StringDecoder.decode on every call, closing with
     * ")".
     */
    override fun toString(): String {
        return StringDecoder.decode("") + type +
                StringDecoder.decode("") + pageNo +
                StringDecoder.decode("") + videoUrl +
                StringDecoder.decode("") + downloadUrl +
                StringDecoder.decode("") + collectNum +
                StringDecoder.decode("") + collectNumStr +
                StringDecoder.decode("") + designer +
                StringDecoder.decode("") + likeNum +
                StringDecoder.decode("") + likeNumStr +
                StringDecoder.decode("") + tags +
                StringDecoder.decode("") + downloadNum +
                StringDecoder.decode("") + wallpaperImg +
                StringDecoder.decode("") + likeStatus +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + wallpaperName +
                StringDecoder.decode("") + categoryId +
                StringDecoder.decode("") + collectStatus +
                StringDecoder.decode("") + imageGroup +
                StringDecoder.decode("") + videoSize +
                StringDecoder.decode("") + reSizeImg +
                StringDecoder.decode("") + vipFeatures +
                StringDecoder.decode("") + author +
                StringDecoder.decode("") + wallpaperExposure +
                StringDecoder.decode("") + wallpaperIntentionPercent +
                StringDecoder.decode("") + imgUrls +
                StringDecoder.decode("") + tagDes +
                StringDecoder.decode("") + tagName +
                StringDecoder.decode("") + tagDayStr +
                StringDecoder.decode("") + rowDoc +
                StringDecoder.decode("") + week +
                StringDecoder.decode("") + itemType + ")"
    }

}
