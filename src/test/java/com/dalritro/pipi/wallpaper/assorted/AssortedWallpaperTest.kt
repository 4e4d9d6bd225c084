/*
 * Exercises the assorted-pack flow. WallPaperModuleHelper.showSettingSuccessfulDialog is called
 * with beans of different kinds and ids while AdManager.adConfig names 77 as the assorted video
 * id, and the tests check whether AssortedWallpaperActivity starts. They then check what that
 * activity lays out and what its setup button does without a paid reward. Tests that replace the
 * static ad config save it first and restore it in finally, so later tests see the original. The
 * last test checks that VideoPreviewAdapter keeps the player's surface listener on the page being
 * shown.
 */
package com.dalritro.pipi.wallpaper.assorted

import android.os.Looper
import android.view.TextureView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.adapter.VideoPreviewAdapter
import com.dalritro.pipi.wallpaper.assorted.bean.AssortedWallpaperBean
import com.dalritro.pipi.wallpaper.base.SetSuccessScene
import com.dalritro.pipi.wallpaper.base.WallpaperEnumType
import com.dalritro.pipi.wallpaper.base.ad.AdManager
import com.dalritro.pipi.wallpaper.base.ad.bean.InnerAdConfigBean
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import standin.waitFor

/** The assorted pack: a video wallpaper whose id the ad config names opens the pack page instead of the success dialog; its three pages start on the theme, and an unpaid user's "set" waits on a reward ad (no fill: a toast, nothing applied). */
@RunWith(RobolectricTestRunner::class)
class AssortedWallpaperTest {

    @Test
    fun theConfiguredVideoOpensThePackAndSettingWaitsOnTheRewardAd() {
        val config = AdManager.adConfig
        // Only id 77 is configured, so the WallPaperBean with id 76 in openAndSet serves as the
        // non-matching case.
        AdManager.adConfig = InnerAdConfigBean().apply { assortedVideoId = 77 }
        try { openAndSet() } finally { AdManager.adConfig = config }
    }

    @Test
    fun anotherKindOfItemWithTheConfiguredIdOpensNoPack() {
        val config = AdManager.adConfig
        AdManager.adConfig = InnerAdConfigBean().apply { assortedVideoId = 77 }
        try {
            val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
            WallPaperModuleHelper.showSettingSuccessfulDialog(act, SetSuccessScene.DYNAMIC_WALLPAPER, MagicBean().apply { id = 77 })
            assertNull(shadowOf(act).nextStartedActivity)
        } finally { AdManager.adConfig = config }
    }

    private fun openAndSet() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Id 76 is not the configured 77, so the plain success path runs and no activity starts.
        WallPaperModuleHelper.showSettingSuccessfulDialog(act, SetSuccessScene.DYNAMIC_WALLPAPER, WallPaperBean().apply { id = 76 })
        assertNull(shadowOf(act).nextStartedActivity)
        WallPaperModuleHelper.showSettingSuccessfulDialog(act, SetSuccessScene.DYNAMIC_WALLPAPER, WallPaperBean().apply { id = 77 })
        // Id 77 matches, so the helper starts AssortedWallpaperActivity; its intent is kept to
        // launch that activity next.
        val intent = shadowOf(act).nextStartedActivity
        assertEquals(AssortedWallpaperActivity::class.java.name, intent.component?.className)

        // Building from the captured intent passes the pack activity the same extras the helper
        // put there.
        val pack = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, intent).setup().get()
        // Runs the work posted on the main thread, so both lists have their adapters before items
        // are counted.
        shadowOf(Looper.getMainLooper()).idle()
        // Three pages in the video pager and three matching index entries.
        assertEquals(3, pack.findViewById<RecyclerView>(R.id.videoRecyclerView).adapter!!.itemCount)
        assertEquals(3, pack.findViewById<RecyclerView>(R.id.rcvIndex).adapter!!.itemCount)
        val setup = pack.findViewById<TextView>(R.id.setup)
        // The setup button's tag carries the current page's bean; on the first page that is the
        // theme wallpaper.
        assertEquals(WallpaperEnumType.ThemeWallpaper, (setup.tag as AssortedWallpaperBean).wallpaperType)

        // Toast count before the tap: the unpaid tap must add exactly one toast and start nothing.
        val toasts = ShadowToast.shownToastCount()
        setup.performClick()
        // The toast can come after performClick returns, so the test waits for the count to rise
        // before asserting the exact total.
        waitFor { ShadowToast.shownToastCount() > toasts }
        assertEquals(toasts + 1, ShadowToast.shownToastCount())
        // No activity started, so nothing was applied.
        assertNull(shadowOf(pack).nextStartedActivity)
    }

    @Test
    fun theFirstPageBoundAgainLeavesThePlayerOnTheShownPage() {
        val act = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // Launched directly through AssortedWallpaperActivity.launch, without changing the ad
        // config.
        AssortedWallpaperActivity.launch(act, WallPaperBean().apply { id = 77 })
        val pack = Robolectric.buildActivity(AssortedWallpaperActivity::class.java, shadowOf(act).nextStartedActivity).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        val list = pack.findViewById<RecyclerView>(R.id.videoRecyclerView)
        val videos = list.adapter as VideoPreviewAdapter
        // Scrolls first so the third page has a laid-out view holder to look up.
        list.scrollToPosition(2)
        shadowOf(Looper.getMainLooper()).idle()
        videos.playAt(2) // as the pager does when it comes to rest on the third page
        // The TextureView of the page now shown; a non-null surface listener means the player is
        // attached to it.
        val shown = list.findViewHolderForLayoutPosition(2)!!.itemView.findViewById<TextureView>(R.id.surfaceView)
        assertNotNull(shown.surfaceTextureListener)

        // a recycled view bound to the first page again while the third is shown
        videos.bindViewHolder(videos.createViewHolder(list, videos.getItemViewType(0)), 0)
        assertNotNull(shown.surfaceTextureListener)
    }
}
