package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep

/** One element of a magic wallpaper: its material number and the image shown for it. */
@Keep
class ElementBean {
    var materialNo: String? = null
    var imgUrl: String? = null
}
