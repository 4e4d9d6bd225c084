/*
 * Holds one nullable list of day-recommendation entries, null until set.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** One page of the day-recommendation list. */
@Keep
class DayRecommendListBean {
    var list: ArrayList<DayRecommendDetailsBean>? = null
}
