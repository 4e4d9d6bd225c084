package com.dalritro.pipi.wallpaper.base

import androidx.annotation.Keep

/**
 * Desc 下载管理
 */
@Keep
data class DownloadTask(
    val savePath: String, // 下载路径单个文件的全路径
    val url: String, // 下载文件网络地址
    var isReuse: Boolean = true, // 是否复用当前文件下载
)
