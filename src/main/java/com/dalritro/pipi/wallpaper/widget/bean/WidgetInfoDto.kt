package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep
import unnamed.StringDecoder

/**
 * 分类下的组件列表
 */
@Keep
data class WidgetInfoDto(
    val categoryCode: String? = "",
    val widgetList: ArrayList<WidgetInfoBean>? = arrayListOf()
) {
    /**
     * Prints the category code and the widget list, each after a decoded label, followed by a
     * closing parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + categoryCode +
                StringDecoder.decode("") + widgetList + ")"
    }
}
