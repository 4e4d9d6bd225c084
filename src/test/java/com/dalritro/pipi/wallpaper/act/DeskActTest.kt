/*
 * Opens the desk activity and checks that its web view has JavaScript enabled and a bridge
 * registered. It then checks that the bridge's primary action starts the VIP grant activity.
 */
package com.dalritro.pipi.wallpaper.act

import android.os.Looper
import android.webkit.WebView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.JsBridge
import unnamed.StringDecoder

@RunWith(RobolectricTestRunner::class)
class DeskActTest {

    // The customer-service desk page loads its web page with the app's bridge; the page's main
    // action opens the VIP page.
    @Test
    fun theDeskPagesMainActionOpensTheVipPage() {
        val desk = Robolectric.buildActivity(DeskAct::class.java).setup().get()
        // Drains posted main-thread work, so the page setup, bridge registration included, has run
        // before the lookup.
        shadowOf(Looper.getMainLooper()).idle()
        val web = shadowOf(desk.findViewById<WebView>(R.id.seahorseWebview))
        assertTrue(desk.findViewById<WebView>(R.id.seahorseWebview).settings.javaScriptEnabled)
        val bridge = web.getJavascriptInterface(StringDecoder.decode("")) as JsBridge

        bridge.onPrimaryAction()
        // The start may be posted, so the queue is drained again before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(GrantVipAct::class.java.name, shadowOf(desk).nextStartedActivity.component!!.className)
    }
}
