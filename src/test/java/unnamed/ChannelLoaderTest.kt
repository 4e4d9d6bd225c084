/*
 * Checks ChannelLoader's capacity with a limit of 1. addLoader refuses loaders past the limit
 * without growing, and removeLoader given a matching loader frees the place. The loaders' loadAd
 * does nothing, so only the pool's bookkeeping is under test.
 */
package unnamed

import android.app.Activity
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class ChannelLoaderTest {

    private fun loader(positionId: String) = object : AdLoader(
        RuntimeEnvironment.getApplication(), null, PositionConfigBean.PositionConfigItem(), null, null, positionId
    ) {
        override fun loadAd() {}
        override fun showAd(activity: Activity) {}
    }

    @Test
    fun poolKeepsAtMostItsLimitAndFreesPlaces() {
        val pool = ChannelLoader("splash")
        pool.setMaxLoaders(1)
        val first = loader("p1")
        assertTrue(pool.addLoader(first))
        // Over the limit, the loader is refused and the count stays at 1.
        assertFalse(pool.addLoader(loader("p2")))
        assertEquals(1, pool.loaderCount)

        // a loader of the same position and type stands for the one in the pool
        pool.removeLoader(loader("p1"), false)
        assertEquals(0, pool.loaderCount)
        // The freed place takes a new loader.
        assertTrue(pool.addLoader(loader("p2")))
    }
}
