/*
 * Asks InterstitialAdManager to load ahead and waits a fixed 3 s while draining the main looper.
 * It then shows the ad and expects exactly one state, AdStateEnum.FINISH.
 */
package unnamed

import android.app.Activity
import android.os.Looper
import com.dalritro.pipi.wallpaper.base.ad.AdStateEnum
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class InterstitialAdFallbackTest {

    // The launcher asks for the interstitial ahead; with no fill, the page that shows it later is
    // told at once that the ad is over, so the user goes on.
    @Test
    fun anInterstitialWithoutFillEndsAtOnceWhenShown() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        InterstitialAdManager.loadAd(activity)
        // The wait is a fixed time rather than a condition, because loadAd reports nothing back
        // here.
        val deadline = System.currentTimeMillis() + 3000
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        val states = mutableListOf<AdStateEnum>()
        InterstitialAdManager.showAd(activity, object : AdStateCallback {
            override fun onStateChanged(ase: AdStateEnum) {
                states += ase
            }
        })
        shadowOf(Looper.getMainLooper()).idle()
        // The list must hold exactly FINISH and nothing before it, delivered once the main looper
        // is drained.
        assertEquals(listOf(AdStateEnum.FINISH), states)
    }
}
