/*
 * Carries one topic's header fields and its wallpapers.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * @description: 话题下的内容
 **/
@Keep
class TopicWallPaperBean {

    var alreadyConcern = false
    var id = 0
    /**
     * Kept as text, not a number.
     */
    var concernCount = ""
    /**
     * Null until set, while the string fields start empty.
     */
    var wallpaperList:ArrayList<WallPaperBean>? = null
    var tagName = ""
    var tagDes = ""
    var bgImgUrl = ""
}
