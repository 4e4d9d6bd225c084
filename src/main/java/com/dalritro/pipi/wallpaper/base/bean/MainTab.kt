/*
 * Plain mutable holder filled from JSON; @Keep stops shrinking from renaming the fields parsing
 * relies on.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

/** One tab of the home screen as the server sends it (sample in MainTabBean). */
@Keep
class MainTab {
    var tabname: String? = null
    var tabshowtype: Int = 0
    var tabno: Int = 0
    var tabDes: String? = null
}
