/*
 * Holds one QR-code wallpaper record that kotlinx.serialization can serialize and that can pass
 * between Android components as a Parcelable. The secondary constructor and writeToParcel handle
 * the eight properties in one fixed order, and the CREATOR companion rebuilds instances through
 * that constructor. Equality and hashing cover all eight properties. The ExecAuthor overrides
 * expose the id as a string and report a fixed VIP feature value.
 */
package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.dalritro.pipi.wallpaper.home.bean.AuthorBean

import unnamed.ExecAuthor

/**
 * 二维码壁纸
 */

@kotlinx.serialization.Serializable
@Keep
data class QRCodeWpBean(

    /**
     * 二维码壁纸id
     */
    var id: Int = 0,

    /**
     * 壁纸创建者
     */
    var auhor :String = "",

    var effectCode : String = "",
    var layerInfo : LayerInfo = LayerInfo(),
    var pageNo :Int = 0 ,
    var previewImage :String = "",
    var wallpaperName :String = "",
    var wallpaperType :Int = 0 ,
) : Parcelable, ExecAuthor {

    /**
     * Reads values in exactly the order writeToParcel writes them. A null string or a missing
     * LayerInfo falls back to the primary constructor's defaults, so a rebuilt bean holds no
     * nulls.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readParcelable(LayerInfo::class.java.classLoader) ?: LayerInfo(),
        parcel.readInt(),
        parcel.readString() ?: "",
        parcel.readString() ?: "",
        parcel.readInt(),
        )

    /**
     *获取作者信息
     */
    override fun getExecAuthorPhoto(): AuthorBean? = super.getExecAuthorPhoto()
    /**
     * Converts the numeric id to text, e.g. id 42 gives "42".
     */
    override fun getExecId(): String = id.toString()

    /**
     * This order must match the parcel constructor; reordering or adding a field in only one of
     * them shifts every later read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(id)
        parcel.writeString(auhor)
        parcel.writeString(effectCode)
        parcel.writeParcelable(layerInfo, flags)
        parcel.writeInt(pageNo)
        parcel.writeString(previewImage)
        parcel.writeString(wallpaperName)
        parcel.writeInt(wallpaperType)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QRCodeWpBean) return false

        if (id != other.id) return false
        if (auhor != other.auhor) return false
        if (effectCode != other.effectCode) return false
        if (layerInfo != other.layerInfo) return false
        if (pageNo != other.pageNo) return false
        if (previewImage != other.previewImage) return false
        if (wallpaperName != other.wallpaperName) return false
        if (wallpaperType != other.wallpaperType) return false

        return true
    }

    /**
     * Folds the fields in declaration order with the multiply-by-31 scheme, using the same fields
     * as equals so equal beans hash alike.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + auhor.hashCode()
        result = 31 * result + effectCode.hashCode()
        result = 31 * result + layerInfo.hashCode()
        result = 31 * result + pageNo.hashCode()
        result = 31 * result + previewImage.hashCode()
        result = 31 * result + wallpaperName.hashCode()
        result = 31 * result + wallpaperType.hashCode()
        return result
    }


    /**
     * Joins the values with no labels or separators, e.g. id 5 and author "a" begin the text as
     * "5a".
     */
    override fun toString(): String = "" +
        "$id" +
        "$auhor" +
        "$effectCode" +
        "$layerInfo" +
        "$pageNo" +
        "$previewImage" +
        "$wallpaperName" +
        "$wallpaperType" +
        ")"

    public companion object CREATOR : Parcelable.Creator<QRCodeWpBean> {
        override fun createFromParcel(parcel: Parcel): QRCodeWpBean {
            return QRCodeWpBean(parcel)
        }

        override fun newArray(size: Int): Array<QRCodeWpBean?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Returns 1 whatever the bean holds.
     */
    override fun getExecVipFeatures(): Int {
        return 1
    }

}
