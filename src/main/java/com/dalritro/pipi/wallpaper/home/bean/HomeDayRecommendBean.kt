/*
 * Wraps a single HomeDayRecommendInfo, which stays null until set.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** The answer to the home header's day-recommendation request. */
@Keep
class HomeDayRecommendBean {
    var recommendInfo: HomeDayRecommendInfo? = null
}
