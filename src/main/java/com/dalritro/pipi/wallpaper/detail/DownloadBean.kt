/*
 * Wraps one mutable WallPaperBean. @Keep keeps the class from being stripped or renamed by code
 * shrinking.
 */
package com.dalritro.pipi.wallpaper.detail

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean

@Keep
data class DownloadBean(var wallPaperBean: WallPaperBean)
