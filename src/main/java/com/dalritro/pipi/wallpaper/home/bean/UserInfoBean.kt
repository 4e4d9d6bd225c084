/*
 * Holds the user's age and sex descriptions.
 */
package com.dalritro.pipi.wallpaper.home.bean

import androidx.annotation.Keep

/**
 * @description: 用户信息
 **/
@Keep
class UserInfoBean {

    /**
     * Starts as an empty list, while the single descriptions start null.
     */
    var ageDescList:ArrayList<String> = ArrayList()
    var ageDesc:String? = null
    var sexDesc:String? = null
}
