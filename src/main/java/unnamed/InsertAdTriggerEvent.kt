/*
 * Carries the interstitial trigger type, which is 0 when none is given.
 */
package unnamed

/** 设置成功后请求插屏广告: 0 普通, 1 充电动画引导, 2 文字锁屏 */
class InsertAdTriggerEvent(private val type: Int = 0) {
    fun getType(): Int = type
}
