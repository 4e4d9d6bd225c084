/*
 * Per-user record of identity, usage counts, VIP state and A/B groups, stored inside DeviceInfo as
 * userInfo.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DevicesUserInfo {
    var deviceId: String = ""
    var id: Int = 0
    var prdId: Int = 0
    var sex: Int = 0
    var useNum: Int = 0
    var userLevel: Int = 0
    var vip: Int = 0
    var vipDoc: String = ""
    /**
     * Unlike the Int fields, this flag starts true before any assignment.
     */
    var firstDay: Boolean = true
    /**
     * Nullable, so callers must handle a missing VIP detail object.
     */
    var wallpaperVipDto: WallpaperVipDto? = null
    var curVipName: String? = ""
    var vipFeatures: Int = 0//1：VIP中心
    var firstStartAdPositionAB: Int = 0//首页信息流Banner和插屏广告位AB测试分组
    var isPopAdForSlideHomeList: Int = 0//首页轮播解锁vip弹窗展示步长是否生效，当前ab测试用户分组 isPopAdForSlideHomeList =： 1
    var popVipWindows: Int = 0//首页轮播解锁vip弹窗展示步长
    var qqWxSkinAB: Int = 1  //  QQ/微信皮肤
    /**
     * Prints prdId, userLevel, useNum, id, deviceId and vip with their labels and leaves out the
     * VIP detail, names and A/B fields.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + prdId +
                StringDecoder.decode("") + userLevel +
                StringDecoder.decode("") + useNum +
                StringDecoder.decode("") + id +
                StringDecoder.decode("") + deviceId +
                StringDecoder.decode("") + vip +
                ")"
    }


}
