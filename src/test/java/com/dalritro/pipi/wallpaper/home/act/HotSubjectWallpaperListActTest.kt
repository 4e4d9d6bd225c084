/*
 * Loads the hot-subject page from StandInServer, polling the main looper for up to 10 seconds
 * until subject groups arrive, then checks their item types. A forced 1080x4000 layout creates the
 * first row's view holder, which comes after the adapter's headers. The row's more link starts the
 * topic list, and a tap on the third wallpaper inside the row starts detail. The detail arguments
 * hold 4 entries, although the row has 5 items.
 */
package com.dalritro.pipi.wallpaper.home.act

import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.TagGroupBean
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/** Hot subjects: each subject row ends in a "more" item, a user who has not paid gets an ad row, and rows open their topic or a wallpaper. */
@RunWith(RobolectricTestRunner::class)
class HotSubjectWallpaperListActTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun subjectsListTheirWallpapersAndOpenTheTopicOrADetail() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(HotSubjectWallpaperListAct::class.java).setup().get()
        val groups = { activity.subjectAdapter.data.toList() }
        // The loop sleeps so the network thread can work, then idles the main looper so the posted
        // results reach the adapter.
        val deadline = System.currentTimeMillis() + 10_000
        while (groups().isEmpty() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        // The result is two subject rows followed by one row of type 1.
        assertEquals(listOf(0, 0, 1), groups().map { it.itemType })
        val nature: TagGroupBean = groups()[0]
        // The first row has four wallpapers of type 0 and a trailing item of type 4.
        assertEquals(listOf(0, 0, 0, 0, 4), nature.list!!.map { it.itemType })

        val list = activity.findViewById<RecyclerView>(R.id.rcvList4Tag)
        // A height of 4000 px gives the first row room to be laid out together with its inner
        // list.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Adapter positions count the headers too, so headerLayoutCount is the position of the
        // first data row.
        val row = list.findViewHolderForAdapterPosition(activity.subjectAdapter.headerLayoutCount)!!.itemView
        row.findViewById<View>(R.id.tvMore).performClick()
        assertEquals(WallPaperListByTagActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val wallpapers = row.findViewById<RecyclerView>(R.id.rcvTagList).adapter as com.chad.library.adapter.base.BaseQuickAdapter<*, *>
        // The listener is called directly with position 2, the third wallpaper, instead of tapping
        // a child view.
        wallpapers.getOnItemClickListener()!!.onItemClick(wallpapers, row, 2)
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
        val args = DetailPresenter.create()!!.getDetailArgs()!!
        assertEquals(nature.list!![2].wallpaperName, args.wallPapers[args.currentIndex].wallpaperName)
        // The 4 entries match the row's wallpapers of type 0, without the trailing item of type 4.
        assertEquals(4, args.wallPapers.size)
    }
}
