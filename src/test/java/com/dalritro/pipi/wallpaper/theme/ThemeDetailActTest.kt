/*
 * Opens ThemeDetailAct for a theme id served by StandInServer and drives the buttons that were
 * bound before start-up threw. open builds the activity and expects
 * StringIndexOutOfBoundsException, either from its setup or from main-thread work run while
 * polling. It then returns the partly started activity. The find extension walks the view tree
 * depth-first for the first view of a given type, which is how the tests spot dialogs without
 * knowing their ids. Theme 63 takes the free install path and theme 62 the VIP one.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.elment.SupportAuthorDialog
import com.dalritro.pipi.wallpaper.detail.elment.OpenVipDialog
import java.time.Duration
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * A theme's detail page, filled from the server. Its showTheme stops at the background tabs'
 * hidden colour (Color.parseColor in ThemeBgView); what it set up before that is what the user
 * works with: the preview and the install button (the user has not paid).
 */
@RunWith(RobolectricTestRunner::class)
class ThemeDetailActTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    /**
     * idleFor(0) runs only tasks that are already due. A larger value moves the paused looper's
     * clock forward and runs whatever falls due on the way.
     */
    private fun idle(millis: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    private fun open(id: String): ThemeDetailAct {
        val intent = Intent(app, ThemeDetailAct::class.java).putExtra(ThemeDetailAct.pageSourceExtraKey, id)
        val controller = Robolectric.buildActivity(ThemeDetailAct::class.java, intent)
        // The block passes as soon as the exception escapes, whether from setup itself or from a
        // task run while idling. If 10 seconds pass without it, assertThrows fails.
        assertThrows(StringIndexOutOfBoundsException::class.java) {
            controller.setup()
            val deadline = System.currentTimeMillis() + 10_000
            while (System.currentTimeMillis() < deadline) { Thread.sleep(20); idle() }
        }
        // get() returns the activity even though setup did not complete, with every view that was
        // bound before the throw.
        return controller.get()
    }

    /**
     * Returns this view if it has the type, or else the first match among its children, searched
     * in child order. It returns null when nothing matches, including for a non-matching view that
     * is not a ViewGroup.
     */
    private fun <T : View> View.find(type: Class<T>): T? = if (type.isInstance(this)) type.cast(this) else
        (this as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { g.getChildAt(it).find(type) } }

    @Test
    fun theDetailPreviewsTheThemesFirstWallpaperAsAPicture() {
        val detail = open("63")
        detail.findViewById<TextView>(R.id.tvPreView).performClick()
        val preview = shadowOf(app).nextStartedActivity
        assertEquals(ThemePreViewAct::class.java.name, preview.component!!.className)
        // theme and wallpaper go under one hidden key: the wallpaper, put last, is what arrives
        val wallpaper = preview.getSerializableExtra(ThemePreViewAct.wallpaperExtraKey) as ThemeWallpaperBean
        assertEquals(3, wallpaper.wpId)

        // The preview is started from the exact intent the detail page sent, so its extras must be
        // enough on their own. A picture wallpaper hides the player and shows the image view.
        val page = Robolectric.buildActivity(ThemePreViewAct::class.java, preview).setup().get()
        assertEquals(View.GONE, page.findViewById<View>(R.id.playerView).visibility)
        assertEquals(View.VISIBLE, page.findViewById<View>(R.id.imgThemeBg).visibility)
    }

    // The ad's answer never comes: with the position's id hidden (""), AdShowController loads no ad
    // and calls no listener, so the set dialog that follows the ad is not reached.
    @Test
    fun installingAFreeThemeFirstOffersTheAdToSupportItsAuthor() {
        val detail = open("63")
        val decor = detail.window.decorView
        detail.findViewById<TextView>(R.id.tvInstallTheme).performClick()
        // The dialog may be shown from posted work, so the looper is drained before the view tree
        // is searched.
        idle()
        assertNotNull(decor.find(SupportAuthorDialog::class.java))
        assertNull(decor.find(ThemeSetDialog::class.java))
    }

    @Test
    fun installingAVipThemeAsksAnUnpaidUserToOpenVip() {
        // The user has not paid, so for this VIP theme the VIP offer appears instead of the
        // support dialog and the set dialog.
        val detail = open("62")
        val decor = detail.window.decorView
        detail.findViewById<TextView>(R.id.tvInstallTheme).performClick()
        idle()
        assertNotNull(decor.find(OpenVipDialog::class.java))
        assertNull(decor.find(SupportAuthorDialog::class.java))
        assertNull(decor.find(ThemeSetDialog::class.java))
    }
}
