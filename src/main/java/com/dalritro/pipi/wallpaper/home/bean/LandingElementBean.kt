/*
 * The material number defaults to an empty string and the count to 0.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/** One element of a landing wallpaper: which material, and how many of it. */
@Keep
class LandingElementBean {
    var materialNo: String? = ""
    var count: Int = 0
}
