package unnamed

import android.app.Activity
import com.talratra.guang.adcore.ad.data.PositionConfigBean
import com.talratra.guang.adcore.ad.loader.AdLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountLoadTest {

    private val app = RuntimeEnvironment.getApplication()

    // An ad position's load (Account.load, as AdShowController starts it) after the SDK's start:
    // a position the server's show config blocks ends its load at once, its listener told.
    @Test
    fun blockedPositionFailsItsLoad() {
        AppComponentInitializer.init(app)
        assertTrue(AppCore.isInitialized())
        val showConfig = AdConfig2()
        showConfig.positionItems = listOf(AdConfig2.AdPositionItem())
        showConfig.blockedPositions = listOf("pos_blocked")
        PositionCacheManager.saveShowConfig(showConfig)

        var failed: String? = null
        val account = Account(app, AdContext("pos_blocked"), AdContainer(), object : AdListener3 {
            override fun onAdFailed(msg: String?) {
                failed = msg ?: ""
            }
        })
        account.load()
        assertNotNull(failed)
    }

    // The position's eCPM floor (its config's bidEcpmLimit): a loaded ad priced under it is refused.
    @Test
    fun loadedAdUnderThePositionsFloorIsRefused() {
        val config = PositionConfigBean()
        config.bidEcpmLimit = 10
        val account = Account(app, AdContext("pos_floor"))
        assertTrue(account.isBelowEcpmLimit(config, loaded(5.0)))
        assertFalse(account.isBelowEcpmLimit(config, loaded(20.0)))
    }

    // With the SDK's log on (the request records are kept then), a load error that comes with no
    // error object still ends the request's record.
    @Test
    fun loadErrorWithNoErrorEndsTheRecord() {
        val logging = AdLogger2.isEnabled()
        AdLogger2.setEnabled(true)
        try {
            AdRequestMonitor("req").onLoadError(Account(app, AdContext("pos_error")), null, null)
        } finally {
            AdLogger2.setEnabled(logging)
        }
    }

    // A copy of a position's manager (Account.copyOf) is made for the same position.
    @Test
    fun aCopyIsForTheSamePosition() {
        val account = Account(app, AdContext("pos_copy"), AdContainer())
        assertEquals("pos_copy", Account.copyOf(account).positionTag)
    }

    // A loader of the position whose network answers with an ad at the given bid price.
    private fun loaded(price: Double): AdLoader {
        val loader = object : AdLoader(app, null, PositionConfigBean.PositionConfigItem(), null, null, "pos_floor") {
            override fun loadAd() {
                onLoadSuccess()
            }

            override fun showAd(activity: Activity) {}
        }
        loader.setBidding(true)
        loader.setBidPrice(price)
        loader.load()
        return loader
    }
}
