/*
 * Tests the theme icon page from a ThemeBean through to pinned shortcuts. Each test starts a local
 * StandInServer to serve the icon images, installs two apps in Robolectric's package manager,
 * registers the activity with ShortcutsManager, adds the fragment and waits for its adapter to
 * fill. A click on the install button starts pinning, and the test then polls the system
 * ShortcutManager until the pins appear. Registration comes before the click and unregistration
 * ends each test, and the server is stopped after every test.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsTransitAct
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.waitFor

/** Applying a theme's icons: the installed apps come first and are chosen, and the chosen ones are pinned one after another; one whose icon can't be had holds back none of the others. */
@RunWith(RobolectricTestRunner::class)
class ThemeSetIconItemFragmentTest {
    /**
     * The application is used both for installing packages and for looking up the ShortcutManager.
     */
    private val app = RuntimeEnvironment.getApplication()

    @After
    fun stop() = StandInServer.stop()

    /** Installs the clock and notes apps and opens a plain activity to hold the page. */
    private fun installAppsAndOpen(): FragmentActivity {
        // Only clock and notes are installed, so the mail app in the first test stays uninstalled.
        for (name in listOf("com.example.clock", "com.example.notes")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        // setup() drives the activity through create, start and resume, so a fragment can be
        // committed to it at once.
        return Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
    }

    @Test
    fun theChosenInstalledAppsArePinnedWithTheThemesIcons() {
        // base is the server's root URL, and each icon URL is built by appending a media path to
        // it.
        val base = StandInServer.start()
        val activity = installAppsAndOpen()
        ShortcutsManager.register(activity) // as the theme detail page does
        val page = ThemeSetIconItemFragment().apply {
            themeBean = ThemeBean().apply {
                id = 61
                apps = arrayListOf(
                    AppInfoBean("Mail", "com.example.mail", 61, url = "${base}media/icon_mail.png"),
                    AppInfoBean("Clock", "com.example.clock", 61, url = "${base}media/icon_clock.png"),
                    AppInfoBean("Notes", "com.example.notes", 61, url = "${base}media/icon_notes.png"),
                )
            }
        }
        // commitNow attaches the page synchronously, so its view and adapter exist before the wait
        // begins.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The adapter fills asynchronously after the icons and package checks, so waitFor polls
        // until data arrives.
        waitFor { page.iconAdapter.data.isNotEmpty() }
        // The installed clock and notes come first and are selected; the uninstalled mail comes
        // last and is unselected.
        assertEquals(listOf("com.example.clock" to true, "com.example.notes" to true, "com.example.mail" to false),
            page.iconAdapter.data.map { it.packageName to it.select })

        page.requireView().findViewById<View>(R.id.tvInstallIcon).performClick()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        // each pin's result (the host's callback) asks for the next one
        waitFor { shortcuts.pinnedShortcuts.size == 2 }
        // A shortcut id is the theme id followed by the package name, so 61 and com.example.clock
        // give "61com.example.clock"; mail is absent because it was not selected.
        assertEquals(setOf("61com.example.clock", "61com.example.notes"), shortcuts.pinnedShortcuts.map { it.id }.toSet())
        val pinned = shortcuts.pinnedShortcuts.first { it.id == "61com.example.clock" }
        assertEquals("Clock", pinned.shortLabel)
        // The pinned shortcut launches ShortcutsTransitAct rather than the target app directly.
        assertEquals(ShortcutsTransitAct::class.java.name, pinned.intent!!.component!!.className)
        ShortcutsManager.unregister(activity)
    }

    @Test
    fun anIconThatFailsToLoadLeavesTheOthersPinned() {
        val base = StandInServer.start()
        val activity = installAppsAndOpen()
        ShortcutsManager.register(activity)
        val page = ThemeSetIconItemFragment().apply {
            themeBean = ThemeBean().apply {
                // The notes app has no icon URL, so its icon can't be loaded.
                id = 63
                apps = arrayListOf(
                    AppInfoBean("Clock", "com.example.clock", 63, url = "${base}media/icon_clock.png"),
                    AppInfoBean("Notes", "com.example.notes", 63, url = null),
                )
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        waitFor { page.iconAdapter.data.isNotEmpty() }

        page.requireView().findViewById<View>(R.id.tvInstallIcon).performClick()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        waitFor { shortcuts.pinnedShortcuts.isNotEmpty() }
        // Only the clock pin exists, which shows that the notes failure did not stop the clock
        // from being pinned.
        assertEquals(listOf("63com.example.clock"), shortcuts.pinnedShortcuts.map { it.id })
        ShortcutsManager.unregister(activity)
    }
}
