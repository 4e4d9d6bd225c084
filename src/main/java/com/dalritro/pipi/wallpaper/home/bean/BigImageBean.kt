/*
 * Kept, serializable holder for one image's index, width and height strings, and two URL fields.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class BigImageBean : Serializable {
    var index = 0
    var width: String? = "" //宽
    var height: String? = ""//高
    var img_url: String? = ""//地址
    var imgUrl: String = ""
}
