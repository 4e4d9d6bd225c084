/*
 * Wraps one nullable list of WallPaperBean, null until set.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The popular recommendation page's wallpapers. */
@Keep
class PopularRecommendBean {
    var wallpaperList: ArrayList<WallPaperBean>? = null
}
