/*
 * One photo entry whose itemType lets a multi-type list adapter choose its layout.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
data class MultiPhotoBean (
    val fileUrl: String = "",
    override var itemType: Int = 0,
) : MultiItemEntity
