package com.dalritro.pipi.wallpaper.theme.bean

import androidx.annotation.Keep
import java.io.Serializable

/** 主题分类 Tab：code 为分类编码，name 为显示名 */
@Keep
class ThemeTabBean(var code: String? = "", var name: String = "") : Serializable
