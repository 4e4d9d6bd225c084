/*
 * Exposes the app id and event codes as decoded strings, the channel from AnalyticsConfig, and the
 * version name from the installed package. Every getter reads again on each access.
 */
package unnamed

import com.blankj.utilcode.util.AppUtils

/** 行为上报的应用信息与事件编码 */
object AnalyticsConfig2 {
    /**
     * The JvmName keeps this getter from clashing with getAppId below; the channelId getter has
     * the same reason.
     */
    @get:JvmName("appIdValue")
    val appId: String get() = StringDecoder.decode("")

    @get:JvmName("channelIdValue")
    val channelId: String get() = AnalyticsConfig.getChannel()

    val versionName: String get() = AppUtils.getAppVersionName()

    fun getAppId(): String = appId
    fun getChannelId(): String = channelId
    fun getConfig(): String = StringDecoder.decode("")
    fun getDownloadAction(): String = StringDecoder.decode("")
    fun getViewEventType(): String = StringDecoder.decode("")
    fun getClickEventType(): String = StringDecoder.decode("")
}
