/*
 * Shows KuYinDialog inside DialogFactory's popup and feeds answers straight into the JavaScript
 * bridge object that the dialog registered on its WebView. It then reports whether the popup is
 * still shown. results records the callback names in the order they fire, across every answer
 * given in one test.
 */
package com.dalritro.pipi.wallpaper.ky

import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.ky.dialog.KuYinDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import unnamed.DialogFactory
import unnamed.KuYinCallback

/** The ringtone subscription popup: its web page's answer closes it and is passed on as a result. */
@RunWith(RobolectricTestRunner::class)
class KuYinDialogTest {
    /**
     * A new test instance, and so a new activity, is built for each test method.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val results = mutableListOf<String>()

    /** Shows the popup, lets its page answer [answer] through the bridge the popup registered, gives whether it stays shown. */
    private fun answer(answer: String): Boolean {
        val popup = DialogFactory.DialogBuilder(activity).asCustom(KuYinDialog(activity, object : KuYinCallback {
            override fun success() { results += "success" }
            override fun fail() { results += "fail" }
            override fun onKyOpened() { results += "opened" }
        }))
        popup.show()
        val page = shadowOf(popup.findViewById<WebView>(R.id.mWebView))
        // The page must have been loaded with exactly one extra HTTP header.
        assertEquals(1, page.lastAdditionalHttpHeaders.size)
        (page.getJavascriptInterface("") as KuYinJsInject).subscribeResult(answer)
        // Lets posted work run, such as the dismissal and the callbacks the answer triggers.
        ShadowLooper.idleMainLooper()
        return popup.isShow
    }

    @Test
    fun theKnownResultCodeIsPassedOnAndAnyOtherCountsAsFailed() {
        assertFalse(answer("""{"result":""}"""))
        assertFalse(answer("""{"result":"unknown"}"""))
        // Across both answers exactly two callbacks fire, "opened" then "fail", and neither answer
        // leaves the popup shown.
        assertEquals(listOf("opened", "fail"), results)
    }
}
