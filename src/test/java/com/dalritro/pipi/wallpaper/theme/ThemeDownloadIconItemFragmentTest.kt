/*
 * Attaches ThemeDownloadIconItemFragment to a bare FragmentActivity with a two-app theme, then
 * clicks its buttons in order: save with nothing chosen, select all, save again. The fragment's
 * adapter holds one row per app, each with a select flag that select all sets. The first save,
 * with no row selected, shows nothing. The settings dialog appearing in the decor view after the
 * second save is how the test tells that the permission request ran.
 */
package com.dalritro.pipi.wallpaper.theme

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Saving a theme's icons to the phone: nothing is saved until icons are chosen, "select all" chooses
 * them all, and saving them first asks for storage access. It stops there: the storage permission's
 * names are hidden (""), which the manifest can't declare, so the request is refused at once and
 * the page offers the system settings instead.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeDownloadIconItemFragmentTest {
    /** The dialog that sends the user to the system settings for the access. */
    private fun FragmentActivity.settingsDialog(): View? = window.decorView.findViewById(R.id.tvSet)

    @Test
    fun chosenIconsAreSavedOnlyAfterStorageAccessIsAsked() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // themeBean is assigned before the transaction commits, so the fragment has its apps when
        // its view is created.
        val page = ThemeDownloadIconItemFragment().apply {
            themeBean = ThemeBean().apply {
                id = 61
                apps = arrayListOf(AppInfoBean("Clock", "com.example.clock", 61), AppInfoBean("Mail", "com.example.mail", 61))
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Idling lets the fragment's posted work run, and the adapter lists the apps in the
        // theme's order.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf("Clock", "Mail"), page.adapter.data.map { it.label })

        page.requireView().findViewById<View>(R.id.tvSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // With no icon chosen, the save asks for no access, so no settings dialog appears.
        assertNull(activity.settingsDialog())

        page.requireView().findViewById<View>(R.id.tvAllSelectImage).performClick() // "select all"
        // Select all sets select on every row, here both of them.
        assertEquals(listOf(true, true), page.adapter.data.map { it.select })
        page.requireView().findViewById<View>(R.id.tvSave).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // This time the save goes on to the permission request, whose refusal puts the settings
        // dialog in the decor view.
        assertNotNull(activity.settingsDialog())
    }
}
