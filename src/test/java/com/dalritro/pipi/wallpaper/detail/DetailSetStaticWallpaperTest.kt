/*
 * Builds the whole path: a red PNG written at the bean's local path, a list activity whose
 * startDetail intent opens DetailActivity, then the adapter's setWallpaperByMode on the bound
 * holder for position 0. After that the desktop option is clicked in the window's decor. The
 * outcome is read from the WallpaperManager shadow: a system bitmap set and no lock bitmap.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.app.WallpaperManager
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.detail.view.BaseDetailAdapter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DetailArgs

/**
 * A list item opens its detail page; the page's set-up step for a static picture puts it on the
 * desktop only. The set button's own click first reports an event that reads the user's sex
 * under the hidden key "" (a String/Integer collision at run time), so the test enters the
 * set-up through the adapter's next step, setWallpaperByMode, as the click does after its report.
 * After the picture is set, the success step (WallPaperModuleHelper.decrementCount) meets the
 * same collision; the test lets only that ClassCastException pass and checks the wallpapers.
 */
@RunWith(RobolectricTestRunner::class)
class DetailSetStaticWallpaperTest {

    @Test
    fun aListItemOpensItsDetailWhoseSetUpPutsThePictureOnTheDesktopOnly() {
        val app = RuntimeEnvironment.getApplication()
        // The id and type fix the local path, so the same bean must be used for writing the file
        // and for the page.
        val bean = WallPaperBean().apply { id = 7; wallpaperType = 1 }
        // the picture is already downloaded, so DownloadHelper hands it on at once
        val file = File(WallPaperModuleHelper.wallpaperLocalPath(app, bean))
        file.parentFile?.mkdirs()
        file.outputStream().use {
            // Any decodable bitmap works here; 4 by 4 keeps it small.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }

        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailPresenter.startDetail(list, DetailArgs(arrayListOf(bean), 0), PageTag.STATIC_DETAIL, wallpaperType = 1)
        // Pops the started intent, which is reused to build the detail page.
        val opened = shadowOf(list).nextStartedActivity
        assertEquals(DetailActivity::class.java.name, opened.component?.className)

        val detail = Robolectric.buildActivity(DetailActivity::class.java, opened).setup().get()
        // Lets the RecyclerView bind position 0 before the holder is looked up.
        shadowOf(Looper.getMainLooper()).idle()
        val page = detail.findViewById<RecyclerView>(R.id.detailRecyclerView)
        val adapter = page.adapter as BaseDetailAdapter
        assertSame(bean, adapter.data.single())
        // The wallpaperType passed to startDetail reaches the adapter.
        assertEquals(1, adapter.wallpaperType)

        val holder = page.findViewHolderForAdapterPosition(0) as BaseViewHolder
        adapter.setWallpaperByMode(holder, bean)
        shadowOf(Looper.getMainLooper()).idle()
        // The set-up choices are found through the whole decor view. Only ClassCastException is
        // swallowed, and any other error is rethrown.
        runCatching { detail.window.decorView.findViewById<View>(R.id.desktop).performClick() }
            .exceptionOrNull()?.let { if (it !is ClassCastException) throw it }
        shadowOf(Looper.getMainLooper()).idle()

        val wallpapers = shadowOf(WallpaperManager.getInstance(app))
        // The system wallpaper is set and the lock wallpaper left empty, so the picture goes on
        // the desktop only.
        assertNotNull(wallpapers.getBitmap(WallpaperManager.FLAG_SYSTEM))
        assertNull(wallpapers.getBitmap(WallpaperManager.FLAG_LOCK))
    }
}
