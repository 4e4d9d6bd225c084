/*
 * Starts the app's components on the Robolectric application, then checks what that start left in
 * AppCore and which implementation ServiceLocator returns for each looked-up interface.
 */
package unnamed

import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
        // AdLoader2 is expected to resolve to WxAuthManager, the same manager that the sign-in
        // test reaches through AppConfig.initAdSdk.
        assertTrue(ServiceLocator.get(AdLoader2::class.java) is WxAuthManager)
        assertNotNull(AppCore.getInnerBuy())
    }
}
