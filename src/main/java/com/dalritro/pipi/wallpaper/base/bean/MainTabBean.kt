/*
 * Holds the home tab list together with two Boolean style flags, both of which default to true.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import java.util.ArrayList

import unnamed.StringDecoder

@Keep
class MainTabBean {

    /**
     * tabList : [{"tabname":"视频壁纸","tabshowtype":3,"tabno":10001,"tabDes":"首页 视频tab"},{"tabname":"精选","tabshowtype":2,"tabno":10002,"tabDes":"首页 推荐tab"},{"tabname":"原创","tabshowtype":2,"tabno":10003,"tabDes":"首页 原创tab"},{"tabname":"明星","tabshowtype":2,"tabno":10004,"tabDes":"首页 明星tab"}]
     */
    var naturalStatus: Boolean = true
    var controlAppStyle = true //是否展示首页瀑布流样式
    /**
     * Null until assigned; toString then prints null for it.
     */
    var tabList: ArrayList<MainTab>? = null

    override fun toString(): String {
        return StringDecoder.decode("") + tabList +
                ")"
    }


}
