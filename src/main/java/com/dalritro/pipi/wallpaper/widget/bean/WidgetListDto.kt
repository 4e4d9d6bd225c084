package com.dalritro.pipi.wallpaper.widget.bean

import androidx.annotation.Keep

/**
 * The widget catalogue as the server sends it: the category tabs and, per category, its widgets.
 */
@Keep
data class WidgetListDto(
    val widgetCategoryList: ArrayList<WidgetCategoryDto>? = arrayListOf(),
    val widgetInfoList: ArrayList<WidgetInfoDto>? = arrayListOf(),
)
