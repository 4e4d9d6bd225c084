/*
 * Provides the device-based user id for behaviour reports and the source codes that go with it.
 */
package unnamed

import com.blankj.utilcode.util.DeviceUtils

/** 行为上报里的用户标识与来源编码 */
object UserSession {
    /** 设备唯一标识, 用作上报的用户 id */
    val userId: String get() = DeviceUtils.getUniqueDeviceId()

    /**
     * Every access asks DeviceUtils again, so the id is not cached here.
     */
    fun getAnalyticsId(): String = userId

    /**
     * Each call decodes its string afresh through StringDecoder, and none of the codes is cached.
     */
    fun sourceNone(): String = StringDecoder.decode("")
    fun sourceOne(): String = StringDecoder.decode("")
    fun sourceThree(): String = StringDecoder.decode("")
    fun sourceSeven(): String = StringDecoder.decode("")
    fun sourceEight(): String = StringDecoder.decode("")
    fun sourceOther(): String = StringDecoder.decode("")
}
