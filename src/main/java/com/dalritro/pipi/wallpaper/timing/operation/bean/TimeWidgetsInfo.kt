/*
 * Holds the background, week, date, copywriting and title strings for a time widget, with every
 * field starting as an empty string.
 */
package com.dalritro.pipi.wallpaper.timing.operation.bean

import androidx.annotation.Keep

@Keep
class TimeWidgetsInfo() {
    var bgUrl: String = ""
    var bgColor: String = ""
    var week: String = ""
    var ymd: String = ""
    var copywritingContent: String = ""
    var copywritingImage: String = ""

    var title: String? = ""
}
