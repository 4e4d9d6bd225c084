/*
 * Describes a picture frame choice as a display name, a recorded name and a mipmap resource id,
 * with a factory for the starting frame both picture configs use.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.R
import unnamed.StringDecoder

/**
 * 图片相框
 */
@Keep
data class PictureBorderBean(
    val borderName: String,
    val recordName: String,
    val resId: Int
) {
    companion object {
        @JvmField
        val DEFAULT_BORDER_NAME = StringDecoder.decode("")

        /**
         * Each call returns a new instance with an empty recordName and the reduce mipmap as
         * resource.
         */
        fun createDefault(): PictureBorderBean {
            return PictureBorderBean(
                borderName = StringDecoder.decode(""),
                recordName = "",
                resId = R.mipmap.img_widget_detail_config_reduce
            )
        }
    }

    override fun toString(): String {
        return "${StringDecoder.decode("")}$borderName${StringDecoder.decode("")}$recordName${StringDecoder.decode("")}$resId)"
    }
}
