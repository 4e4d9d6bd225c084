/*
 * A Serializable pet entry that satisfies ExecAuthor with its numeric id as a string, so 12
 * becomes "12".
 */
package com.dalritro.pipi.wallpaper.pet

import androidx.annotation.Keep
import java.io.Serializable
import unnamed.ExecAuthor

/** 桌面宠物: 列表接口返回, 动画包按 id 缓存 */
@Keep
class PetBean : Serializable, ExecAuthor {
    var id: Int = 0
    var wallpaperName: String = ""
    var previewImage: String = ""
    /** 动画包下载地址 */
    var downloadUrl: String? = ""

    override fun getExecId(): String = id.toString()

    /** 宠物没有会员标记: 靠看广告解锁 */
    override fun getExecVipFeatures(): Int = 0
}
