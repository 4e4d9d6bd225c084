/*
 * The list is null until set; both classes keep their field names under @Keep, and vipDate stays
 * the raw string.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** The user's VIP memberships as the server sends them: one entry per kind, with its end date. */
@Keep
class WallpaperVipDto {
    var wallpaperVipList: List<WallpaperVip>? = null

    @Keep
    class WallpaperVip {
        var vipType: Int = 0
        var vipDate: String? = null
    }
}
