package com.dalritro.pipi.wallpaper.author

import androidx.annotation.Keep

/** An author's counts of dynamic and static wallpapers (the author page's tab titles). */
@Keep
class AuthorWallpaperBean {
    var dynamicCount: Int = 0
    var staticCount: Int = 0
}
