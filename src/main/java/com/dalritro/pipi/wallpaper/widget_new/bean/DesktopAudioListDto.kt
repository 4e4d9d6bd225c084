/*
 * Wraps the voice list of the desktop audio widget; equality and hashing depend only on voiceList.
 */
package com.dalritro.pipi.wallpaper.widget_new.bean

import androidx.annotation.Keep

/**
 * 创意桌面提示音列表
 * @param voiceList 声线列表
 */
@Keep
data class DesktopAudioListDto(
    val voiceList: List<DesktopAudioBean>? = emptyList()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DesktopAudioListDto) return false

        if (voiceList != other.voiceList) return false

        return true
    }

    override fun hashCode(): Int {
        // A null list hashes to 0, so two DTOs with null lists are equal and hash alike.
        return voiceList?.hashCode() ?: 0
    }
}
