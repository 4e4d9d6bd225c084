/*
 * Device-level record holding an optional DevicesUserInfo, VIP text and A/B group numbers, several
 * of which are also kept on DevicesUserInfo.
 */
package com.dalritro.pipi.wallpaper.base.bean

import androidx.annotation.Keep

import unnamed.StringDecoder

@Keep
class DeviceInfo {
    var userInfo: DevicesUserInfo? = null
    var vipDoc: String? = ""
    var firstStartAdPositionAB: Int = 0 //首页信息流Banner和插屏广告位AB测试分组
    var isPopAdForSlideHomeList: Int = 0 //首页轮播解锁vip弹窗展示步长是否生效，当前ab测试用户分组 isPopAdForSlideHomeList = 1
    var popVipWindows: Int = 0 //首页轮播解锁vip弹窗展示步长
    var taskAB: Int = 0//AB : 任务
    /**
     * Defaults to 1, while the other group fields here default to 0.
     */
    var qqWxSkinAB: Int = 1  //  QQ/微信皮肤
    /**
     * The concatenation calls userInfo's own toString, or prints null when userInfo is absent.
     */
    override fun toString(): String {
        return StringDecoder.decode("") + userInfo +
                StringDecoder.decode("") + vipDoc +
                StringDecoder.decode("") + popVipWindows +
                ")"
    }


}
