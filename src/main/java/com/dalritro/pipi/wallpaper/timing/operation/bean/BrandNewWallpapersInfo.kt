/*
 * Holds the wallpaper entries and a background image URL and colour for the brand-new wallpapers
 * operation.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep
import java.util.ArrayList

@Keep
class BrandNewWallpapersInfo() {
    var wps: ArrayList<WallpapersInfoImp> = arrayListOf()
    var bgUrl: String? = ""
    var bgColor: String? = ""
}
