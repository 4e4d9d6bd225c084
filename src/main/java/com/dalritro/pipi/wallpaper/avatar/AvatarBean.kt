package com.dalritro.pipi.wallpaper.avatar

import androidx.annotation.Keep
import com.dalritro.pipi.wallpaper.base.bean.BaseBean

/** One avatar picture of the avatar lists. */
@Keep
class AvatarBean : BaseBean() {
    var id: String = ""
    var previewImage: String? = ""
    var vipFeatures: Int = 0

    override fun getExecId(): String = id

    override fun getExecVipFeatures(): Int = vipFeatures
}
