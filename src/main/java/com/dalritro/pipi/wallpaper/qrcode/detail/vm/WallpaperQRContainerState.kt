/*
 * An immutable Parcelable snapshot of the editor. Its Parcel constructor reads the eleven values
 * in exactly the order writeToParcel writes them, width first and materialId last, so both must
 * change together. The boolean travels as an int, 1 for true, and a null materialId read back
 * becomes an empty string.
 */
package com.dalritro.pipi.wallpaper.qrcode.detail.vm

import android.graphics.RectF
import android.os.Parcel
import android.os.Parcelable

/** 二维码壁纸编辑区的状态: 背景裁切, 二维码位置与旋转, 已选的图片 */
class WallpaperQRContainerState(
    val width: Float,
    val height: Float,
    val cropOffsetX: Float,
    val cropOffsetY: Float,
    val cropScale: Float,
    val qrRect: RectF?,
    val qrRotation: Float,
    val isWallpaperLoaded: Boolean,
    val qrCodePath: String?,
    val wallpaperUrl: String?,
    val materialId: String,
) : Parcelable {

    constructor(parcel: Parcel) : this(
        parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(), parcel.readFloat(),
        parcel.readParcelable(RectF::class.java.classLoader), parcel.readFloat(), parcel.readInt() == 1,
        parcel.readString(), parcel.readString(), parcel.readString() ?: "",
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(width)
        parcel.writeFloat(height)
        parcel.writeFloat(cropOffsetX)
        parcel.writeFloat(cropOffsetY)
        parcel.writeFloat(cropScale)
        parcel.writeParcelable(qrRect, flags)
        parcel.writeFloat(qrRotation)
        parcel.writeInt(if (isWallpaperLoaded) 1 else 0)
        parcel.writeString(qrCodePath)
        parcel.writeString(wallpaperUrl)
        parcel.writeString(materialId)
    }

    override fun describeContents(): Int = 0

    /**
     * Android looks this companion up by the name CREATOR to rebuild the state from a Parcel.
     */
    companion object CREATOR : Parcelable.Creator<WallpaperQRContainerState> {
        override fun createFromParcel(parcel: Parcel) = WallpaperQRContainerState(parcel)
        override fun newArray(size: Int): Array<WallpaperQRContainerState?> = arrayOfNulls(size)
    }
}
