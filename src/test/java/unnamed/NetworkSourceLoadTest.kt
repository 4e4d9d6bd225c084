package unnamed

// The ad networks' sources as the chain drives them, on the stand-in SDKs (which never have an ad).
import android.app.Activity
import com.kwad.sdk.api.KsFullScreenVideoAd
import com.kwad.sdk.api.KsVideoPlayConfig
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class NetworkSourceLoadTest {

    // A Kuaishou video source whose network has no ad ends its load as failed, and its
    // position's listener hears it (a load that dropped its listener first would stay silent).
    @Test
    fun aSourceWithoutFillTellsItsListenerTheLoadFailed() {
        var failure: String? = null
        val listener = object : AdListener3 {
            override fun onAdFailed(msg: String?) {
                failure = msg ?: ""
            }
        }
        val loader = KsRewardVideoAdapter(RuntimeEnvironment.getApplication(), KuaishouSourceOwner(),
            PositionConfigBean.PositionConfigItem(), listener, AdContainer(), "1001")
        loader.load()
        ShadowLooper.idleMainLooper()
        assertTrue(loader.isLoadFailed)
        assertNotNull(failure)
    }

    // A CSJ source whose server-to-server bid won a price is ranked by that price and loads the
    // ad it won.
    @Test
    fun aWonBidPricesTheSourceAndLoadsItsAd() {
        val loader = FullScreenVideoAdapter(RuntimeEnvironment.getApplication(), PangleInitializer(),
            PositionConfigBean.PositionConfigItem(), object : AdListener3 {}, AdContainer(), "1002")
        loader.setBidding(true)
        loader.sendBidSuccess("adm", 1.5, "[]", "[]")
        assertTrue(loader.isBidReady)
        assertEquals(1.5, loader.price, 0.0)
        assertTrue(loader.isLoading)
    }

    // A Kuaishou full-screen ad that the user dismisses tells its listener of the close once.
    @Test
    fun aDismissedFullScreenAdIsClosedOnce() {
        var closes = 0
        val loader = FullScreenAdLoader(RuntimeEnvironment.getApplication(), KuaishouSourceOwner(),
            PositionConfigBean.PositionConfigItem(), object : AdListener3 {
                override fun onAdClosed() {
                    closes++
                }
            }, AdContainer(), "1003")
        FullScreenAdLoader.setFullScreenAd(loader, object : KsFullScreenVideoAd {
            private var page: KsFullScreenVideoAd.FullScreenVideoAdInteractionListener? = null
            override fun isAdEnable() = true
            override fun getECPM() = 0
            override fun getMediaExtraInfo(): Map<String, Any>? = null
            override fun setFullScreenVideoAdInteractionListener(listener: KsFullScreenVideoAd.FullScreenVideoAdInteractionListener) {
                page = listener
            }
            override fun showFullScreenVideoAd(activity: Activity, config: KsVideoPlayConfig) {
                page?.onPageDismiss()
            }
        })
        loader.showAd(Robolectric.buildActivity(Activity::class.java).get())
        assertEquals(1, closes)
    }
}
