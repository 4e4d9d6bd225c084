/*
 * Describes a touch wallpaper. It exposes its id and vipFeatures value through the BaseBean
 * overrides and takes its cover and background URLs from fixed positions in its image group.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean
import com.dalritro.pipi.wallpaper.home.bean.BigImageBean
import java.util.ArrayList

@Keep
class TouchWallpaperBean() : BaseBean() {
    var id: String = ""
    var wallpaperName: String = ""
    var previewImage: String? = ""
    var imageGroup: ArrayList<BigImageBean>? = null
    var vipFeatures: Int = 0

    override fun getExecVipFeatures(): Int {
        return vipFeatures
    }

    override fun getExecId(): String {
        return id
    }

    /**
     * Takes the first image's URL, so a null or empty group yields an empty string.
     */
    fun getCoverUrl(): String {
        return imageGroup
            ?.takeIf {
                it.size >= 1
            }
            ?.getOrNull(0)
            ?.imgUrl ?: ""
    }

    /**
     * Needs at least two images and takes the second one, so a group with a single image returns
     * an empty string instead of reusing the cover.
     */
    fun getBgUrl(): String {
        return imageGroup
            ?.takeIf {
                it.size >= 2
            }
            ?.getOrNull(1)
            ?.imgUrl ?: ""
    }
}
