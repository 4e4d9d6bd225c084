/*
 * Covers how loaders are made and cached. A ChannelLoaderFactory registration decides which
 * AdLoader subclass AdLoaderFactory.createLoader builds, and an unregistered platform yields
 * FallbackAdLoader. AdCachePool's provider keeps, hands out and filters loaded loaders.
 * OwnChannelLoader succeeds as soon as it loads, so its readiness depends only on whether load has
 * been called. The cache tests use distinct position ids, pos-2 and pos-4.
 */
package unnamed

import android.app.Activity
import android.content.Context
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.ConcurrentSkipListSet

@RunWith(RobolectricTestRunner::class)
class AdLoaderFactoryTest {

    /**
     * The loader class registered for platform "own" with ad type 3. Its constructor takes the
     * same arguments that createLoader is called with.
     */
    class OwnChannelLoader(
        context: Context, config: AdConfig?, item: PositionConfigBean.PositionConfigItem,
        listener: AdListener3?, container: AdContainer?, positionId: String?
    ) : AdLoader(context, config, item, listener, container, positionId) {
        override fun loadAd() = onLoadSuccess()
        override fun showAd(activity: Activity) {}
    }

    /**
     * Type 3 matches the registration below. One cache test overrides adId to unit-2 to tell two
     * loaders apart.
     */
    private fun item(platform: String) = PositionConfigBean.PositionConfigItem().apply {
        adPlatform = platform
        adType = 3
        adId = "unit-1"
    }

    @Test
    fun theChannelsLoaderIsMadeForItsPlatformElseTheFallbackFailsItsLoad() {
        val context = RuntimeEnvironment.getApplication()
        // The registration must come before createLoader, which is expected to find this class by
        // platform and type.
        ChannelLoaderFactory.register("own", 3, OwnChannelLoader::class.java)
        val own = AdLoaderFactory.createLoader(context, null, item("own"), null, null, "pos-1")
        assertTrue(own is OwnChannelLoader)
        own.load()
        assertTrue(own.isReady)

        var failure: String? = null
        val listener = object : AdListener3 {
            override fun onAdFailed(msg: String?) {
                failure = msg
            }
        }
        // No class is registered for "none", so the factory must fall back, and loading the
        // fallback must report a failure to the listener.
        val fallback = AdLoaderFactory.createLoader(context, null, item("none"), listener, null, "pos-1")
        assertTrue(fallback is FallbackAdLoader)
        fallback.load()
        assertTrue(fallback.isFailed)
        assertNotNull(failure)
    }

    @Test
    fun theCachePoolKeepsALoadedAdUntilItIsTaken() {
        val context = RuntimeEnvironment.getApplication()
        val loader = OwnChannelLoader(context, null, item("own"), null, null, "pos-2")
        val pool = AdCachePool.getProviderFactory()
        pool.putLoader("pos-2", loader)
        // A loader that has not yet loaded must not count as cached, even after putLoader.
        assertFalse(pool.hasCachedLoader("pos-2"))

        loader.load()
        pool.putLoader("pos-2", loader)
        assertSame(loader, pool.findCachedLoader("pos-2"))
        assertFalse(loader.isUsed)
        // pollLoader must return the cached loader and mark it used.
        assertSame(loader, pool.pollLoader("pos-2", false))
        assertTrue(loader.isUsed)
    }

    // A position whose config has no bid list (only its waterfall) still gets its load chain.
    @Test
    fun aPositionWithoutABidListStillGetsItsChain() {
        val context = RuntimeEnvironment.getApplication()
        val params = LoadParams()
        params.positionId = "pos-3"
        params.context = context
        params.request = Account(context, AdContext("pos-3"))
        params.config = PositionConfigBean().apply {
            autoStrategyType = 1
            adConfig = arrayListOf(item("own"))
        }
        var chain: AdLoadChain? = null
        // The callback receives the chain. The assertion follows at once, so loadBidAds must call
        // back before it returns, building the chain from the waterfall list alone.
        AdLoaderFactory.loadBidAds(params) { chain = it }
        assertNotNull(chain)
    }

    // A cache set's expired ad (flag 4) is dropped; the valid ad after it stays in the set.
    @Test
    fun theCachePoolDropsAnExpiredAdButKeepsTheValidOneAfterIt() {
        val context = RuntimeEnvironment.getApplication()
        val expired = OwnChannelLoader(context, null, item("own").apply { ecpmPrice = 20.0 }, null, null, "pos-4")
        val valid = OwnChannelLoader(context, null, item("own").apply { adId = "unit-2"; ecpmPrice = 10.0 }, null, null, "pos-4")
        expired.load()
        valid.load()
        // Flag 4 marks this loader expired, even though its price of 20.0 is higher than the valid
        // loader's 10.0.
        expired.setFlag(4)
        val set = ConcurrentSkipListSet(listOf(LoaderEntry.wrap(expired), LoaderEntry.wrap(valid)))
        val kept = AdCachePool.getProviderFactory().filterValid(set)
        // Only the valid loader must remain after filtering.
        assertEquals(listOf(valid), kept.map { it.loader })
    }
}
