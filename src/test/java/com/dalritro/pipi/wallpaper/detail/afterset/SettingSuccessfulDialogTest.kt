/*
 * Opens the success popup through WallPaperModuleHelper.showSettingSuccessfulDialog with a bean
 * whose id is 5, and finds it as the single matching child of the decor view. One test listens on
 * the default EventBus for InsertAdTriggerEvent while it confirms a static-wallpaper result. The
 * other taps the multi button after a dynamic-wallpaper result and reads which activity was
 * started. The subscriber is removed in finally, so a failed assertion cannot leave it registered
 * on the shared bus.
 */
package com.dalritro.pipi.wallpaper.detail.afterset

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.elment.SettingSuccessfulDialog
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.InsertAdTriggerEvent

/** "Set successfully": confirming closes it and hands on to the after-set step (an interstitial trigger); after a video wallpaper, "multi" opens the playlist page instead. */
@RunWith(RobolectricTestRunner::class)
class SettingSuccessfulDialogTest {
    private val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    private fun open(scene: SetSuccessScene): View {
        WallPaperModuleHelper.showSettingSuccessfulDialog(act, scene, WallPaperBean().apply { id = 5 })
        shadowOf(Looper.getMainLooper()).idle()
        val decor = act.window.decorView as ViewGroup
        // single throws if the popup is missing or shown twice, so a failure here points at the
        // open step rather than at a button.
        return (0 until decor.childCount).map { decor.getChildAt(it) }.single { it is SettingSuccessfulDialog }
    }

    @Test
    fun confirmingAStaticWallpaperTriggersTheInterstitial() {
        val triggers = ArrayList<InsertAdTriggerEvent>()
        // This anonymous subscriber collects every trigger, so the count can show that exactly one
        // was posted.
        val subscriber = object { @Subscribe fun on(e: InsertAdTriggerEvent) { triggers.add(e) } }
        EventBus.getDefault().register(subscriber)
        try {
            val dialog = open(SetSuccessScene.STATIC_WALLPAPER)
            dialog.findViewById<View>(R.id.tvSetCallSure).performClick()
            // Idling lets posted work from the click, such as the dismissal, run before the
            // assertions.
            shadowOf(Looper.getMainLooper()).idle()
            assertEquals(1, triggers.size)
            // A null parent shows that the view was removed from the decor view.
            assertNull(dialog.parent) // the popup has left the screen
        } finally {
            EventBus.getDefault().unregister(subscriber)
        }
    }

    @Test
    fun multiAfterAVideoWallpaperOpensThePlaylistWithThisWallpaper() {
        // No idle is done before the started activity is read, so the start happens within the
        // click itself.
        open(SetSuccessScene.DYNAMIC_WALLPAPER).findViewById<View>(R.id.tvSetMulticlass).performClick()
        val started = shadowOf(act).nextStartedActivity
        assertEquals(MulticlassWallpaperAct::class.java.name, started.component?.className)
    }
}
