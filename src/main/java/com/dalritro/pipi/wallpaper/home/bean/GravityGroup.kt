/*
 * A plain holder whose fields start as empty URLs and index 0 until set.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** One layer of a gravity wallpaper: its picture, its mask and its place in the stack. */
@Keep
class GravityGroup {
    var imgUrl: String? = ""
    var maskUrl: String? = ""
    var index: Int = 0
}
