/*
 * Shows the interstitial through InterstitialAdManager with no listener; show itself does not ask
 * AdManager.shouldShowAd, so callers check canShow first.
 */
package unnamed

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.ad.AdManager

/** The interstitial shown when the user comes back from a VIP page without paying. */
object AdPopupHelper {
    fun canShow(): Boolean = AdManager.shouldShowAd()

    fun show(activity: Activity) = InterstitialAdManager.showAd(activity, null)
}
