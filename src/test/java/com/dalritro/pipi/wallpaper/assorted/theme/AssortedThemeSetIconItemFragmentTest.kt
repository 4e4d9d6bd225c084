/*
 * Checks that pinning a theme's icons is not held back by one app whose icon cannot be loaded. Two
 * packages are installed in Robolectric's package manager, and a ThemeBean lists both apps: one
 * with an icon URL on the local test server, one with a null URL. The fragment is attached, the
 * install button tapped, and only the app with a usable icon ends up pinned.
 */
package com.dalritro.pipi.wallpaper.assorted.theme

import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.ShortcutManager
import android.view.View
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.theme.AppInfoBean
import com.dalritro.pipi.wallpaper.theme.ThemeBean
import com.dalritro.pipi.wallpaper.theme.shortcuts.ShortcutsManager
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

/** The pack's theme icons: the chosen installed apps are pinned with the theme's icons, and one whose icon can't be had holds back none of the others. */
@RunWith(RobolectricTestRunner::class)
class AssortedThemeSetIconItemFragmentTest {
    /**
     * Its package manager and ShortcutManager are the ones the fragment reaches through the
     * activity.
     */
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Stops the server after each test, so the next start begins fresh.
     */
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun anIconThatFailsToLoadLeavesTheOthersPinned() {
        // start returns the base URL, and icon paths are appended to it.
        val base = StandInServer.start()
        // Installed so both apps count as present on the device when the fragment lists them.
        for (name in listOf("com.example.clock", "com.example.notes")) {
            shadowOf(app.packageManager).installPackage(PackageInfo().apply {
                packageName = name
                applicationInfo = ApplicationInfo().apply { packageName = name }
            })
        }
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        ShortcutsManager.register(activity) // as the pack page does
        val page = AssortedThemeSetIconItemFragment().apply {
            theme = ThemeBean().apply {
                id = 62
                apps = arrayListOf(
                    AppInfoBean("Clock", "com.example.clock", 62, url = "${base}media/icon_clock.png"),
                    AppInfoBean("Notes", "com.example.notes", 62, url = null),
                )
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // The install tap needs the adapter's app list, so the test waits for it to fill.
        waitFor { page.adapter.data.isNotEmpty() }

        page.requireView().findViewById<View>(R.id.tvInstallIcon).performClick()
        val shortcuts = app.getSystemService(ShortcutManager::class.java)
        waitFor { shortcuts.pinnedShortcuts.isNotEmpty() }
        // The shortcut id is the theme id followed by the package name: 62 and "com.example.clock"
        // give "62com.example.clock". Notes has a null icon URL and gets no shortcut, yet Clock is
        // still pinned.
        assertEquals(listOf("62com.example.clock"), shortcuts.pinnedShortcuts.map { it.id })
        // Undoes the registration made above.
        ShortcutsManager.unregister(activity)
    }
}
