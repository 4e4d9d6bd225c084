/*
 * Wraps a nullable list of WidgetInfoBean items that defaults to empty; toString prints the list
 * after a decoded label.
 */
package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 子组件列表
 */
@Keep
data class WidgetDetailInfoDto(val widgetInfoList: List<WidgetInfoBean>? = listOf()) {
    override fun toString(): String {
        return StringDecoder.decode("") + widgetInfoList + ")"
    }
}
