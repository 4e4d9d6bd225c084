/*
 * Holds which kind of avatar the desktop audio widget shows, with itemType as the kind. Each of
 * the four methods sets itemType, and all but disable also overwrite filePath and resName to match
 * that kind.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep
import com.chad.library.adapter.base.entity.MultiItemEntity

@Keep
class DesktopAudioAvatarBean(
    var filePath: String  = "",
    var resName: String  = "",

    /**
     * 头像显示类型 -1-显示空 0-选择图片 1-使用默认 2-使用内置资源
     */
    override var itemType: Int
): MultiItemEntity {
    fun disable() {
        itemType = -1
    }

    /**
     * Choosing a picture clears resName, so a resource name from an earlier choice never stays
     * with type 0.
     */
    fun picture(filePath: String) {
        itemType = 0
        this.filePath = filePath
        this.resName = ""
    }

    fun defaultAvatar(filePath: String, resName: String) {
        itemType = 1
        this.filePath = filePath
        this.resName = resName
    }

    fun otherResource(resName: String) {
        itemType = 2
        this.filePath = ""
        this.resName = resName
    }
}
