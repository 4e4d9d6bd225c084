/*
 * A mutable data class that kotlinx.serialization can parse and a Parcel can carry. Every field
 * defaults to 0, so a parsed entry may leave any of them out. The Parcel constructor reads four
 * floats and an int in the order writeToParcel writes them, so the two must change together.
 */
package com.dalritro.pipi.wallpaper.qrcode.list.bean

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep

/**
 * 二维码在模板壁纸上的位置: 左上角 ([x], [y]), 宽高 ([w], [h]), 旋转角度 [t].
 */
@kotlinx.serialization.Serializable
@Keep
data class LayerInfo(
    var x: Float = 0f,
    var y: Float = 0f,
    var w: Float = 0f,
    var h: Float = 0f,
    var t: Int = 0,
) : Parcelable {

    constructor(parcel: Parcel) : this(parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(x)
        parcel.writeFloat(y)
        parcel.writeFloat(w)
        parcel.writeFloat(h)
        parcel.writeInt(t)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<LayerInfo> {
        override fun createFromParcel(parcel: Parcel): LayerInfo = LayerInfo(parcel)
        override fun newArray(size: Int): Array<LayerInfo?> = arrayOfNulls(size)
    }
}
