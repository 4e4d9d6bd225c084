/*
 * Tests two theme pages hosted in a bare FragmentActivity. The first test follows the widget list
 * page's add flow through the tutorial dialog into WidgetCourseAct. The second checks that the
 * image wallpaper page stays registered with EventBus across a pause and resume. Both tests add
 * the fragment with commitNow and read their results from Robolectric shadows rather than from a
 * real launcher.
 */
package com.dalritro.pipi.wallpaper.theme

import android.os.Looper
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetBean
import java.time.Duration
import org.greenrobot.eventbus.EventBus
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Applying a theme's widgets: the theme's widgets are listed, and on a phone whose launcher the app
 * can't pin to directly (not Huawei/Oppo) adding one shows the set-up tutorial, whose confirm opens the widget course.
 */
@RunWith(RobolectricTestRunner::class)
class ThemeSetWidgetItemFragmentTest {

    @Test
    fun addingAThemeWidgetOnAnotherPhoneTeachesHowToAddItByHand() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = ThemeSetWidgetItemFragment().apply {
            themeBean = ThemeBean().apply {
                id = 61
                widgets = arrayListOf(WidgetBean().apply { code = "clock"; name = "Clock" }, WidgetBean().apply { code = "note"; name = "Note" })
            }
        }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Runs posted main-looper work for 100 ms of fake time, so the list fills and lays out its
        // rows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        assertEquals(listOf("Clock", "Note"), page.adapter.data.map { it.name })

        // Position 1 is the Note row; findViewHolderForAdapterPosition only returns it after the
        // idle above has bound the list.
        val row = page.requireView().findViewById<RecyclerView>(R.id.rcvList).findViewHolderForAdapterPosition(1)!!.itemView
        row.findViewById<View>(R.id.tvAddWidget).performClick()
        val decor = activity.window.decorView
        // The tutorial dialog lives in the activity's window, so its confirm button is found from
        // the decor view.
        decor.findViewById<View>(R.id.tvConfirm).performClick()
        // A missing confirm view after the click means the dialog was dismissed.
        assertNull(decor.findViewById(R.id.tvConfirm))
        assertEquals(WidgetCourseAct::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun themeWallpaperPageShownAgainStillTakesItsEvents() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val page = ThemeSetImgWallpaperItemFragment().apply { themeBean = ThemeBean() }
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        // Pausing and then resuming must leave the page registered, whether the registration
        // survives or is renewed on resume.
        controller.pause().resume()
        assertTrue(EventBus.getDefault().isRegistered(page))
    }
}
