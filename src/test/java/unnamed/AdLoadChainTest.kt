/*
 * Exercises WaterfallAdController, AdLoader and two ranking helpers, using loaders whose loadAd
 * either only counts calls or succeeds at once, so no network is involved. chain() builds a fresh
 * controller over a SessionInfo for "pos_splash" on each call. loader() increments the loads
 * counter of the test instance. JUnit creates a new instance for each test, so the count starts at
 * 0 every time.
 */
package unnamed

import android.app.Activity
import com.talratra.guang.adcore.ad.data.HighEcpmPositionConfigBean
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AdLoadChainTest {

    private val context = RuntimeEnvironment.getApplication()

    /**
     * Counts loadAd calls across every loader made by loader() within one test.
     */
    private var loads = 0

    private fun chain(): WaterfallAdController {
        val session = SessionInfo()
        session.account = Account(context, AdContext("pos_splash"))
        session.context = context
        session.sessionId = "pos_splash"
        session.displayName = "pos_splash"
        return WaterfallAdController(session)
    }

    private fun loader(positionId: String) = object : AdLoader(
        context, null, PositionConfigBean.PositionConfigItem(), null, null, positionId
    ) {
        override fun loadAd() {
            loads++
        }

        override fun showAd(activity: Activity) {}
    }

    /**
     * An AdCallback whose only decision is canStart; its timeout, finish and reset hooks do
     * nothing.
     */
    private fun strategy(start: Boolean) = object : AdCallback {
        override fun canStart() = start
        override fun getTimeoutTask() = Runnable {}
        override fun cancelTimeout() {}
        override fun requestFinish() {}
        override fun reset() {}
    }

    @Test
    fun chainStartsItsLoadersOnlyWhenItsStrategyLetsIt() {
        val held = chain()
        held.setStatusListener(strategy(false))
        held.appendLoader(loader("a"))
        // With canStart false, onCancel must not start the loader, so loads stays 0.
        held.onCancel()
        assertEquals(0, loads)

        val chain = chain()
        chain.setStatusListener(strategy(true))
        chain.appendLoader(loader("a"))
        chain.appendLoader(loader("b"))
        // With canStart true, the same call starts both appended loaders: one loadAd each, 2 in
        // all.
        chain.onCancel()
        assertEquals(2, loads)
    }

    @Test
    fun chainKeepsItsLoadersInOrder() {
        val chain = chain()
        val first = loader("a")
        val second = loader("b")
        chain.appendLoader(first)
        chain.appendLoader(second)
        assertEquals(0, chain.indexOfLoader(first))
        assertEquals(1, chain.indexOfLoader(second))

        // a loader put in front becomes the chain's head
        val front = loader("c")
        chain.insertLoader(front)
        // insertLoader puts c at index 0, shifting a to 1 and b to 2, for a length of 3.
        assertSame(front, chain.headLoader)
        assertEquals(1, chain.indexOfLoader(first))
        assertEquals(3, chain.getChainLength())
    }

    @Test
    fun failedShowTellsWhyByItsCode() {
        val chain = chain()
        val plain = loader("a")
        // Worked codes as asserted: with both flags false the code is -500, and with either flag
        // alone it is 503.
        assertEquals(-500, chain.createErrorResult(plain, false, false).code)
        assertEquals(503, chain.createErrorResult(plain, true, false).code)
        assertEquals(503, chain.createErrorResult(plain, false, true).code)

        // a loader whose ad the cache already holds (flag 8) failed as a cached show
        val cached = loader("b")
        cached.setFlag(8)
        // With flag 8 set and the first flag true, the code becomes 605 instead of the plain
        // loader's 503.
        assertEquals(605, chain.createErrorResult(cached, true, false).code)
    }

    @Test
    fun reloadedLoaderTakesTheNewPrice() {
        val item = PositionConfigBean.PositionConfigItem()
        item.ecpmPrice = 10.0
        val loader = object : AdLoader(context, null, item, null, null, "a") {
            override fun loadAd() = onLoadSuccess()
            override fun showAd(activity: Activity) {}
        }
        // The first load reads ecpmPrice 10.0 from the item.
        loader.load()
        assertEquals(10.0, loader.ecpm, 0.0)

        // the position's price changes; the next load ranks the ad at the new price
        item.ecpmPrice = 25.0
        // The second load must read the same item again, so the changed 25.0 shows up in ecpm.
        loader.load()
        assertEquals(25.0, loader.ecpm, 0.0)
    }

    @Test
    fun aPoolWithNoBidLimitBlocksNoLoaderThatEndsItsTurn() {
        val chain = chain()
        chain.setStatusListener(strategy(true))
        // Gives a high-eCPM config item with zero for both numeric arguments, matching the test's
        // pool with no bid limit, and then turns on sequential mode.
        chain.slot.setHighEcpmConfig(HighEcpmPositionConfigBean.HighEcpmPositionConfigItem(), 0, 0)
        chain.sequentialMode = true
        val first = loader("a")
        chain.appendLoader(first)
        chain.runChainNow(first)
        assertFalse(first.isBlocked)
    }

    @Test
    fun sourcesOfOnePriceRankAsEqual() {
        fun source() = AdItem().apply { configItem = PositionConfigBean.PositionConfigItem().apply { ecpmPrice = 10.0 } }
        val byPrice = AdLoadManager.EcpmComparator()
        // Two sources both priced 10.0 must compare as 0, so neither ranks ahead of the other.
        assertEquals(0, byPrice.compare(source(), source()))
    }

    @Test
    fun aBidRecordWithNoChapterDescribesItself() {
        val record = SegmentResolver.SegmentRecord.create("pos_splash", 1.0, 2.0, "a")
        // The record built with 1.0 and 2.0 must mention 1.0 in its description.
        assertTrue(record.describe().contains("1.0"))
    }
}
