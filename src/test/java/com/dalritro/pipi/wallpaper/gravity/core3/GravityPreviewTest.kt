/*
 * Starts GravityPreviewActivity with a one-item GravityBeanList under the extra key
 * gravity_bean_list and inspects the first ViewPager2 page. The page is reached through the
 * pager's inner RecyclerView at child 0, which is how ViewPager2 holds its pages, so the lookup
 * depends on that layout.
 */
package com.dalritro.pipi.wallpaper.gravity.core3

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.GravityBean
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class GravityPreviewTest {

    // Opening the preview fetches the missing images (none here), shows the 3D preview and enables setting.
    @Test
    fun previewShowsTheWallpaperAndEnablesSetting() {
        val list = GravityBeanList().apply { listData.add(GravityBean().apply { id = 9 }) }
        val intent = Intent(RuntimeEnvironment.getApplication(), GravityPreviewActivity::class.java)
            .putExtra("gravity_bean_list", list)
        // visible() attaches the window, so the pager lays out and binds position 0 before it is
        // inspected.
        val activity = Robolectric.buildActivity(GravityPreviewActivity::class.java, intent).setup().visible().get()
        shadowOf(Looper.getMainLooper()).idle()

        val pager = activity.findViewById<ViewPager2>(R.id.gravityPreviewPager)
        // The view holder exists only once the page is bound; the !! fails if layout has not run.
        val page = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)!!.itemView
        val set = page.findViewById<View>(R.id.tvSetWallpaper)
        assertTrue(set.isEnabled)
        // Any child inside previewView shows that the preview view was added to the page.
        assertTrue((page.findViewById<View>(R.id.previewView) as ViewGroup).childCount > 0)
        // Setting stops here: WallPaperModuleHelper.onSetSuccess's dialog reads the user info under the
        // shared hidden key "" that an Int already holds (ClassCastException) before the engine is handed it.
    }
}
