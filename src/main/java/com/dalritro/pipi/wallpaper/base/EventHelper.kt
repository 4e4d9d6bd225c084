package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType

import java.io.Serializable

import unnamed.ExecAuthor

class EventHelper : Serializable {
    var bean: ExecAuthor? = null
    var functionScene: FunctionScene? = null
    var payScene: PayScene = PayScene.PAY_VIEW
    var beanType: String? = ""// 操作的数据类型
    var activityType: String = ""
    var eventName: String = ""
    var objectId: String = ""
    var actionType: Int = -1
    var isDetain4DetailVip: Boolean = true
    var fromPage: String? = ""
    var fromPageTag: PageTag? = null// 来源页面的PageTag
    var payMode: PayType? = null
}
