package unnamed

import android.os.Looper
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PositionConfigFallbackTest {

    // When the server can't answer a position's ad config request, the SDK hands on the config it
    // cached for the position, marked as a local one and filled in for the request.
    @Test
    fun aFailedConfigRequestFallsBackOnTheCachedConfig() {
        AppComponentInitializer.init(RuntimeEnvironment.getApplication())
        val cached = PositionConfigBean().apply {
            adPosId = "pos1"
            adConfig = arrayListOf(PositionConfigBean.PositionConfigItem().apply { adId = "ad1" })
        }
        PositionCacheManager.savePositionConfig("pos1", cached)
        var loaded: PositionConfigBean? = null
        val request = BidRequestBuilder.newBuilder().withPlacementId("pos1").setCallback(object : AdCallback2 {
            override fun onError(code: Int, msg: String?) {}
            override fun onBeanLoaded(bean: PositionConfigBean) {
                loaded = bean
            }
        }).build()

        AdPositionConfigManager.getInstance(RuntimeEnvironment.getApplication()).loadPositionConfig(request)
        val deadline = System.currentTimeMillis() + 10000
        while (loaded == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }

        assertNotNull(loaded)
        assertTrue(loaded!!.isLocalCacheConfig)
        assertEquals("pos1", loaded!!.adConfig[0].adPositionID)
    }

    // A shipped config read off a holder whose preset-cache flag is off (as the failed-request
    // fallback reads it) doesn't come back marked as taken in place of the server's.
    @Test
    fun aHolderWithItsPresetCacheFlagOffHandsOnAConfigNotMarkedAsPresetCache() {
        val holder = PositionConfigHolder()
        holder.setPositionConfig(PositionConfigBean().apply { adPosId = "pos1" })
        holder.presetCacheEnabled = false
        assertFalse(holder.positionConfig!!.isUsePresetCache)
    }
}
