/*
 * Calls PushNotificationCustomManager.openTargetPage from a plain Activity with a JSON payload
 * under the extra key from StringDecoder.decode. It checks the started intent's target class, its
 * forwarded extra and its flags. A known targetPage value opens its page; an unknown one opens
 * MainActivity.
 */
package com.dalritro.pipi.wallpaper.push

import android.app.Activity
import android.content.Intent
import com.dalritro.pipi.wallpaper.main.MainActivity
import com.dalritro.pipi.wallpaper.recommend.day.DayRecommendActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.StringDecoder

@RunWith(RobolectricTestRunner::class)
class PushTargetPageTest {

    /**
     * Each call builds a fresh launcher activity, so nextStartedActivity holds only this call's
     * launch.
     */
    private fun open(payload: String): Intent {
        val launcher = Robolectric.buildActivity(Activity::class.java).setup().get()
        PushNotificationCustomManager.openTargetPage(launcher, Intent().putExtra(StringDecoder.decode(""), payload))
        return shadowOf(launcher).nextStartedActivity
    }

    // A tapped push notification opens the page its message names, with the message's extra; a
    // page the app doesn't know opens the main page.
    @Test
    fun aTappedPushOpensTheNamedPageElseTheMainPage() {
        // targetPage 2 maps to DayRecommendActivity; the "extra" field is forwarded as a string
        // extra.
        val daily = open("""{"targetPage":2,"extra":"day-7"}""")
        assertEquals(DayRecommendActivity::class.java.name, daily.component!!.className)
        assertEquals("day-7", daily.getStringExtra(StringDecoder.decode("")))
        // Compared with equals, so the intent must carry NEW_TASK and no other flag.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, daily.flags)

        // 42 matches no known page, and the payload has no extra, so the fallback is what is
        // checked.
        val unknown = open("""{"targetPage":42}""")
        assertEquals(MainActivity::class.java.name, unknown.component!!.className)
    }
}
