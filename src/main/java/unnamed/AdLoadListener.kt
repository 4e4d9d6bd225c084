/*
 * Every callback receives the controller concerned and does nothing by default, so an implementer
 * overrides only the events it uses.
 */
package unnamed

/** 插屏广告加载与展示的回调 */
interface AdLoadListener {
    fun onAdLoaded(adController: AdShowController) {}
    fun onAdFailed(adController: AdShowController) {}
    fun onAdShown(adController: AdShowController) {}
    fun onAdShowFailed(adController: AdShowController) {}
    fun onAdClicked(adController: AdShowController) {}
    fun onAdClosed(adController: AdShowController) {}
}
