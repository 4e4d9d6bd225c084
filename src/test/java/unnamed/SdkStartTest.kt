package unnamed

import org.json.JSONObject
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import kotlin.concurrent.thread

@RunWith(RobolectricTestRunner::class)
class SdkStartTest {

    // The ad SDK's start (MainApplication -> AppComponentInitializer -> AppCore.init) registers
    // the SDK's config and services its classes look up in ServiceLocator.
    @Test
    fun theStartRegistersTheSdkServices() {
        AppComponentInitializer.init(RuntimeEnvironment.getApplication())
        assertNotNull(AppCore.getParams())
        assertTrue(AppCore.isConfigReady())
        assertTrue(ServiceLocator.get(AppConfig::class.java) is SdkConfigImpl)
        assertTrue(ServiceLocator.get(UserService::class.java) is UserInfoManager)
        assertTrue(ServiceLocator.get(AdLoader2::class.java) is WxAuthManager)
        assertNotNull(AppCore.getInnerBuy())
    }

    // An event reported (off the main thread, where it is built at once) while no user service is
    // registered still goes out, with no city.
    @Test
    fun anEventIsReportedWithNoUserService() {
        AppComponentInitializer.init(RuntimeEnvironment.getApplication())
        val users = ServiceLocator.get(UserService::class.java)
        ServiceLocator.register(UserService::class.java, null)
        var error: Throwable? = null
        try {
            thread { error = runCatching { AdReporter.sendStatEvent("event", JSONObject()) }.exceptionOrNull() }.join()
        } finally {
            ServiceLocator.register(UserService::class.java, users)
        }
        assertNull(error)
    }
}
