/*
 * Describes one avatar-picker entry that is disabled, a picture file or a named resource, with
 * itemType (-1, 0 or 1) telling a multi-type list adapter which kind it is. Each mutator switches
 * the kind and clears the other string field; none of them changes resId.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
open class CustomAvatarBean(
    var filePath: String="",
    var resName: String="",
    var resId: Int=0,
    override var itemType: Int
) : MultiItemEntity {

    fun disable() {
        this.itemType= -1
        this.filePath= ""
        this.resName= ""
    }

    fun picture(filePath: String) {
        this.itemType= 0
        this.filePath= filePath
        this.resName= ""
    }

    fun otherResource(resName: String) {
        this.itemType= 1
        this.filePath= ""
        this.resName= resName
    }
}
