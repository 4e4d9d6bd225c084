/*
 * Asks LoginManager for the logout state with fresh saved settings and collects the answer without
 * draining any looper. The answer must therefore come back once, as false, before
 * requestLogoutState returns.
 */
package unnamed

import com.blankj.utilcode.util.Utils
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LoginManagerTest {

    // With no logout in the saved settings, the logout check answers "not logged out".
    @Test
    fun logoutStateComesFromTheSavedSettings() {
        val app = RuntimeEnvironment.getApplication()
        Utils.init(app)
        val answers = mutableListOf<Boolean>()

        LoginManager.getInstance(app).requestLogoutState { answers += it }

        assertEquals(listOf(false), answers)
    }
}
