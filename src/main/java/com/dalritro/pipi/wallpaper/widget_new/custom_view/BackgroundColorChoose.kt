/*
 * Holds one background option for a multi-type list adapter: either a color string or a drawable
 * resource id, plus an optional file path, with itemType giving the adapter's view type.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity
import unnamed.StringDecoder

@Keep
class BackgroundColorChoose(
    var index: Int,
    override val itemType: Int = -1,
) : MultiItemEntity {
    var color: String? = StringDecoder.decode("")

    // 资源id
    var resId: Int = -1

    var filePath: String? = ""

    override fun toString(): String {
        return StringDecoder.decode("") + index +
            StringDecoder.decode("") + itemType +
            StringDecoder.decode("") + color +
            StringDecoder.decode("") + resId +
            StringDecoder.decode("") + filePath + ")"
    }

    companion object {

        /**
         * Both factories use -1 for index and itemType and set one source, leaving the other
         * fields at their defaults.
         */
        fun createWithColor(color: String) = BackgroundColorChoose(-1, -1).apply {
            this.color = color
        }


        fun createWithResId(resId: Int) = BackgroundColorChoose(-1, -1).apply {
            this.resId = resId
        }

    }

}
