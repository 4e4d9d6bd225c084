/*
 * Both fields are nullable and start as empty strings.
 */
package com.dalritro.pipi.wallpaper.magic.element

import androidx.annotation.Keep

/** One element of a magic wallpaper: its material number and its picture. */
@Keep
class ElementBean {
    var materialNo: String? = ""
    var imgUrl: String? = ""
}
