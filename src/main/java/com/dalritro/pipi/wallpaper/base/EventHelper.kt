/*
 * Serializable holder for one event's fields, written through setters and read back through
 * getters. Most properties put @JvmName on both accessors, so their JVM methods are named like
 * beanValue instead of getBean/setBean, leaving those names free for the explicit functions below
 * without a signature clash.
 */
package com.dalritro.pipi.wallpaper.base

import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayScene
import com.dalritro.pipi.wallpaper.base.enum_class.PayType

import java.io.Serializable

import unnamed.ExecAuthor

class EventHelper : Serializable {
    /**
     * Getter and setter share one JvmName but stay distinct on the JVM because the setter takes a
     * parameter.
     */
    @get:JvmName("beanValue")
    @set:JvmName("beanValue")
    var bean: ExecAuthor? = null
    var functionScene: FunctionScene? = null
    /**
     * Starts as PAY_VIEW, so the scene is non-null even if setPayScene is never called.
     */
    @get:JvmName("paySceneValue")
    @set:JvmName("paySceneValue")
    var payScene: PayScene = PayScene.PAY_VIEW
    @get:JvmName("beanTypeValue")
    @set:JvmName("beanTypeValue")
    var beanType: String? = ""// 操作的数据类型
    @get:JvmName("activityTypeValue")
    @set:JvmName("activityTypeValue")
    var activityType: String = ""
    @get:JvmName("eventNameValue")
    @set:JvmName("eventNameValue")
    var eventName: String = ""
    var objectId: String = ""
    /**
     * Holds -1 until setActionType is called.
     */
    @get:JvmName("actionTypeValue")
    @set:JvmName("actionTypeValue")
    var actionType: Int = -1
    var isDetain4DetailVip: Boolean = true
    @get:JvmName("fromPageValue")
    @set:JvmName("fromPageValue")
    var fromPage: String? = ""
    var fromPageTag: PageTag? = null// 来源页面的PageTag
    @get:JvmName("payModeValue")
    @set:JvmName("payModeValue")
    var payMode: PayType? = null

    fun getBean(): ExecAuthor? = bean

    fun setBean(value: ExecAuthor?) {
        bean = value
    }

    fun setPayScene(value: PayScene) {
        payScene = value
    }

    fun getBeanType(): String? = beanType

    fun setBeanType(value: String?) {
        beanType = value
    }

    fun getActivityType(): String = activityType

    fun getEventName(): String = eventName

    fun getActionType(): Int = actionType

    fun setActionType(value: Int) {
        actionType = value
    }

    fun setFromPage(value: String?) {
        fromPage = value
    }

    fun setPayMode(value: PayType?) {
        payMode = value
    }
}
