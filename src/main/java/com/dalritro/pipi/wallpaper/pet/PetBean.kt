package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable

/** 桌面宠物: 列表接口返回, 动画包按 id 缓存 */
@Keep
class PetBean : Serializable {
    var id: Int = 0
    var wallpaperName: String = ""
    var previewImage: String = ""
    /** 动画包下载地址 */
    var downloadUrl: String? = ""
}
