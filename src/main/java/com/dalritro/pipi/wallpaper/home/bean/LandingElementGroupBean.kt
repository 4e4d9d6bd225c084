/*
 * Serializable group of elements with a name, an image, a code, a stated total and an element list
 * that starts empty.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

import java.io.Serializable

@Keep
class LandingElementGroupBean : Serializable {
    //当前组名
    var groupName: String? = null

    var imgUrl: String? = null

    //当前组item总数
    var elementTotal: Int = 0

    var groupCode: String? = null

    //当前组所包含元素
    var elements: ArrayList<LandingElementBean> = ArrayList()
}
