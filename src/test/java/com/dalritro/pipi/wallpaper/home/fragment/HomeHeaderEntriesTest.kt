/*
 * Builds the default home tab, a WallpaperListFragment for a category with defaultShow set, inside
 * a bare FragmentActivity, and clicks three header entries. The bell's intent is replayed into a
 * real WebViewActivity so the loaded URL can be read from the WebView shadow. The other two
 * entries are checked only by the component they start. AppSettings keeps the ringtone config
 * beyond a single test, so the config is reset after each one.
 */
package com.dalritro.pipi.wallpaper.home.fragment

import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.AvatarAct
import com.dalritro.pipi.wallpaper.base.appconfig.VideoRingtoneConfig
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.video_community.VideoCommunityListAct
import com.dalritro.pipi.wallpaper.web.WebViewActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.AppSettings

/** The default home tab's header: the bell opens the ringtone page the launch's config names, the other entries their pages. */
@RunWith(RobolectricTestRunner::class)
class HomeHeaderEntriesTest {
    @After
    fun forget() = AppSettings.setRingtoneConfig(VideoRingtoneConfig())

    @Test
    fun theBellOpensTheRingtonePageAndTheOthersTheirPages() {
        // Stores a config with a URL, which the bell later reads.
        AppSettings.setRingtoneConfig(VideoRingtoneConfig(1, "https://ringtone.test/page")) // as the launch keeps it
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = WallpaperListFragment().withCategory(CategoryBean().apply { id = 1; name = "Scenery"; defaultShow = true })
        // commitNow runs the transaction immediately, so the adapter and its header exist on the
        // next line.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        val header = page.adapter.headerLayout!!

        header.findViewById<View>(R.id.imgHomeBell).performClick()
        // The web page is built from the recorded intent, so its extras are exactly those the
        // bell's click put there.
        val web = Robolectric.buildActivity(WebViewActivity::class.java, shadowOf(activity).nextStartedActivity).setup().get()
        // The WebView is taken as the first child of the content view.
        val shown = web.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as WebView
        assertEquals("https://ringtone.test/page", shadowOf(shown).lastLoadedUrl)

        // nextStartedActivity removes each intent as it reads it, so every check sees only the
        // start caused by its own click.
        for ((id, target) in listOf(R.id.imgHomeVideoCommunity to VideoCommunityListAct::class, R.id.imgHomeAvatar to AvatarAct::class)) {
            header.findViewById<View>(id).performClick()
            assertEquals(target.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        }
    }
}
