/*
 * Kept holder of a day's recommendation text, its day string and a renew flag.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

@Keep
class HomeDayRecommendInfo {
    var recommendDoc = ""
    var dayStr = ""
    var renew = false
}
