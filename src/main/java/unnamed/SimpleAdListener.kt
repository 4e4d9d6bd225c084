/*
 * Turns the four AdShowListener callbacks into empty hooks a subclass can override, so it
 * overrides only the events it handles. Each callback forwards the same controller to the hook
 * with the shorter name.
 */
package unnamed

/** 只关心展示、关闭、奖励、点击四件事的广告回调 */
abstract class SimpleAdListener : AdShowListener() {
    open fun onAdShow(ad: AdShowController) {}
    open fun onAdClose(ad: AdShowController) {}
    open fun onAdReward(ad: AdShowController) {}
    open fun onAdClick(ad: AdShowController) {}

    override fun onAdShowed(controller: AdShowController) = onAdShow(controller)
    override fun onAdClosed(controller: AdShowController) = onAdClose(controller)
    override fun onAdRewarded(controller: AdShowController) = onAdReward(controller)
    override fun onAdClicked(controller: AdShowController) = onAdClick(controller)
}
