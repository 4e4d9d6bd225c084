/*
 * Both tests start the app's components and make one request through the path named above them.
 * They then idle the main looper so that any callback posted there has run before the answer is
 * read, and each expects a failure answer rather than no answer at all.
 */
package unnamed

import com.talratra.guang.base.services.function.FunctionInnerBuy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class SignInAndPayTest {

    // Sign-in as the app asks for it (LoginDialog -> AppConfig.initAdSdk -> the registered
    // WxAuthManager): without WeChat on the device the answer is "not signed in".
    @Test
    fun signInWithoutWeChatAnswersNotSignedIn() {
        AppComponentInitializer.init(RuntimeEnvironment.getApplication())
        var answer: Document? = null
        AppConfig.initAdSdk(RuntimeEnvironment.getApplication(), object : AdListener {
            override fun onResult(document: Document) {
                answer = document
            }
        })
        ShadowLooper.idleMainLooper()
        assertNotNull(answer)
        // A version of -1 together with isEnabled false is the not-signed-in answer this path is
        // expected to give.
        assertEquals(-1, answer!!.version)
        assertFalse(answer!!.isEnabled)
    }

    // The auto-renewal pay (PayManager -> FunctionInnerBuy): without Alipay it fails, nothing is paid.
    @Test
    fun quickPayWithoutAlipayFails() {
        AppComponentInitializer.init(RuntimeEnvironment.getApplication())
        var paid = false
        var error: ErrorInfo? = null
        val request = FunctionInnerBuy.u8f6cu60f3u73a9u7545u60f3()
        request.转畅转畅玩玩玩想畅("vip_month")
        // The first lambda marks a payment and the second keeps the error; the test expects only
        // the second to run, with code -1.
        AppCore.getInnerBuy().想玩玩转转转玩玩畅玩(request, { paid = true }, { error = it })
        ShadowLooper.idleMainLooper()
        assertFalse(paid)
        assertEquals(-1, error!!.code)
    }
}
