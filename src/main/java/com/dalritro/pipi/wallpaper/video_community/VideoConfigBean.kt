/*
 * Data holder kept by `@Keep`. Every field has a default and three of them also accept null.
 */
package com.dalritro.pipi.wallpaper.video_community

import androidx.annotation.Keep

@Keep
class VideoConfigBean {
    var id: String = ""
    var configId: String = ""
    var sourceType: String = ""
    var thumbUrl: String? = ""
    var setNumStr: String? = ""
    var title: String? = ""
}
