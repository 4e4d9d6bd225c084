/*
 * Holds ad and popup tuning values as mutable Int properties with built-in defaults. It is marked
 * @Keep so a shrinker leaves the class and its members intact. Five properties rename their JVM
 * accessors with @JvmName so that explicit getX() functions can sit beside them, and toString
 * prints a chosen subset of the values.
 */
package com.dalritro.pipi.wallpaper.base.ad.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class InnerAdConfigBean {

    var assortedThemeId = 0//横幅广告位
    var assortedVideoId = 0//信息流广告位
    var showNewUserGift = 0//显示新用户礼物，
    var showGenderDialog = 0//显示性别弹窗是否显示，0表示不显示，1表示显示
    var showInterval = 3//轮播间隔
    var slideInterval = 7//全屏滑动广告间隔，多少页滑动请求广告
    var wallpaperDetailSlideInterval = 3//壁纸列表红人专区列表滑动请求广告间隔，多少页滑动请求广告，默认3次以内
    var goBackProbability = 30//广告返回回到app概率，小于10000的随机数，如果小于这个值，则回到app
    /**
     * Without these JvmName renames, the generated getter getUserActiveDuration() would clash with
     * the hand-written function of the same JVM signature further down; the other four renamed
     * properties follow the same pattern.
     */
    @get:JvmName("userActiveDurationValue")
    @set:JvmName("userActiveDurationValue")
    var userActiveDuration = 30//用户活跃时间，多少分钟算是活跃用户
    @get:JvmName("mainActivtyAdIntervalValue")
    @set:JvmName("mainActivtyAdIntervalValue")
    var mainActivtyAdInterval = 30//冷启动展示广告间隔，单位分钟
    var queryIndexShowProbability = 50//信息流广告展示概率，10000以内的随机数
    var closedInsetScreensProbability = 30//开屏展示概率，关掉中间屏广告回到开屏概率小于10000的随机数
    var homeInsertSubjectRule = 8//轮播插屏展示概率，10000内的随机数，小于这个值则展示插屏广告
    var guideNum = 20//功能引导间隔次数
    var newUserVipPopCount = 3//新用户切换一次主页vip弹窗弹起权重
    var oldUserVipPopCount = 1//老用户切换一次主页vip弹窗弹起权重，默认1
    var adUnlockVipContent = 3//广告解锁vip成功弹窗显示多少秒
    @get:JvmName("alipayRemainTimeValue")
    @set:JvmName("alipayRemainTimeValue")
    var alipayRemainTime = 3//广告解锁支付宝提现提示框多少秒后消失
    var customerSwitch = 0//1：接入客服
    @get:JvmName("specialMainActivtyAdIntervalValue")
    @set:JvmName("specialMainActivtyAdIntervalValue")
    var specialMainActivtyAdInterval = 30//冷启动展示广告间隔，单位分钟
    @get:JvmName("specialUserActiveDurationValue")
    @set:JvmName("specialUserActiveDurationValue")
    var specialUserActiveDuration = 30//用户活跃时间，多少分钟算是活跃用户
    var newUserGiftShowAdTime = 0//新用户礼包弹窗多少秒可偷看广告
    var newUserGiftCloseViewTime = 0//新用户礼包弹窗展示几秒后可以关闭弹窗

    /**
     * Joins labels and values for slideInterval, showInterval, wallpaperDetailSlideInterval,
     * goBackProbability, queryIndexShowProbability, closedInsetScreensProbability and
     * homeInsertSubjectRule, then closes with a parenthesis.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + slideInterval +
                StringDecoder.decode("") + showInterval +
                StringDecoder.decode("") + wallpaperDetailSlideInterval +
                StringDecoder.decode("") + goBackProbability +
                StringDecoder.decode("") + queryIndexShowProbability +
                StringDecoder.decode("") + closedInsetScreensProbability +
                StringDecoder.decode("") + homeInsertSubjectRule +
                ")"
    }

    /**
     * Plain read of the property, reachable under this name because the property's own getter was
     * renamed.
     */
    fun getUserActiveDuration(): Int = userActiveDuration

    fun getMainActivtyAdInterval(): Int = mainActivtyAdInterval

    fun getAlipayRemainTime(): Int = alipayRemainTime

    fun getSpecialMainActivtyAdInterval(): Int = specialMainActivtyAdInterval

    fun getSpecialUserActiveDuration(): Int = specialUserActiveDuration
}
