/*
 * The amount is kept as a nullable string, not a number, like its description.
 */
package com.dalritro.pipi.wallpaper.main.bean

import androidx.annotation.Keep

/** One red package: its amount and the text that describes it. */
@Keep
class RedPackage {
    var amount: String? = null
    var redPackageDes: String? = null
}
