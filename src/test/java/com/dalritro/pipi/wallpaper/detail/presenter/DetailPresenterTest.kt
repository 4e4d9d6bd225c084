/*
 * Checks the hand-off between a list and the detail page, which is held in DetailPresenter's
 * static state. openDetail starts DetailActivity and stores the arguments, the category and the
 * scene. The first create() takes them, and a second create() returns null, so the arguments are
 * consumed once. A later launch without a category clears the stored category, and reset() returns
 * the taken presenter to the COMMON scene and type 0.
 */
package com.dalritro.pipi.wallpaper.detail.presenter

import android.app.Activity
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.home.bean.CategoryBean
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DetailArgs

@RunWith(RobolectricTestRunner::class)
class DetailPresenterTest {

    @Test
    fun aListOpensTheDetailPageWhichTakesItsArgumentsOnce() {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        // One wallpaper at index 0 is enough to give the detail page a list and a position.
        val args = DetailArgs(arrayListOf(WallPaperBean().apply { id = 7 }), 0)
        val category = CategoryBean().apply { id = 3 }

        // The sourceType of 1 is the value that getWallpaperType returns later.
        DetailPresenter.openDetail(list, args, pageTag = PageTag.MAIN, sourceType = 1,
            scene = DetailPresenter.TargetScene.SET_TEXT_LOCK, category = category)
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(list).nextStartedActivity.component?.className)
        assertSame(category, DetailPresenter.getCurrentCategory())
        // This call takes the pending arguments, which is why the next create() gives null.
        val fromList = DetailPresenter.create()!!
        assertSame(args, fromList.getDetailArgs())
        assertEquals(1, fromList.getWallpaperType())
        assertEquals(DetailPresenter.TargetScene.SET_TEXT_LOCK, fromList.getTargetScene())
        assertNull(DetailPresenter.create())

        // typing travels in the intent as an int array and is read back under EXTRA_TYPING.
        DetailPresenter.launch(list, args, 0, PageTag.UNKNOWN, typing = intArrayOf(0))
        assertArrayEquals(intArrayOf(0), shadowOf(list).nextStartedActivity.getIntArrayExtra(DetailPresenter.EXTRA_TYPING))
        // launch is called with no category, and afterwards the category stored by openDetail is
        // gone.
        assertNull(DetailPresenter.getCurrentCategory())
        // reset acts on the presenter already taken, not on the pending slot.
        fromList.reset()
        assertEquals(DetailPresenter.TargetScene.COMMON, fromList.getTargetScene())
        assertEquals(0, fromList.getWallpaperType())
    }
}
