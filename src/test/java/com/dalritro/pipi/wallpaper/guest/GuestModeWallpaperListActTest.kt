/*
 * Follows a guest-mode session. The list first fails against an address nothing answers, then
 * loads from the local server once that server is running, and a tapped item opens detail with its
 * position carried through DetailPresenter. The footer's get-more button raises the consent
 * dialog, and its positive button leads to the launcher. waitFor polls until each network step has
 * landed, and StandInServer is stopped after each test.
 */
package com.dalritro.pipi.wallpaper.guest

import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.launcher.MyLauncherActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import standin.StandInServer
import standin.waitFor

/** A user who refused the privacy terms browses the guest list, opens a wallpaper's detail, and may consent later. */
@RunWith(RobolectricTestRunner::class)
class GuestModeWallpaperListActTest {
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun withoutAnAnswerItShowsNoNetAndATapThereLoadsTheListWhoseItemOpensDetail() {
        // No server is expected to answer at this base URL, so the first load fails and the
        // no-network view shows.
        System.setProperty(unnamed.ApiEndpoints.BASE_URL_PROPERTY, "http://127.0.0.1:9/")
        val activity = Robolectric.buildActivity(GuestModeWallpaperListAct::class.java).setup().get()
        val noNet = activity.findViewById<View>(R.id.clNoNetRoot)
        waitFor { noNet.visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, noNet.visibility)

        // The server is started only after the failure has been seen, so the retry tap below is
        // what loads the list.
        StandInServer.start()
        // The no-network view itself takes the tap that retries.
        noNet.performClick()
        waitFor { activity.adapter.data.isNotEmpty() }
        assertEquals(View.GONE, noNet.visibility)
        // The ten names are checked in order, so the adapter keeps the order in which the server
        // sent them.
        assertEquals(listOf("Lake", "Peak", "Dunes", "Forest", "Cat", "Fox", "Owl", "Whale", "Rain", "Waves"),
            activity.adapter.data.map { (it as WallPaperBean).wallpaperName })
        // There is one footer, and it holds the get-more entry used at the end of the test.
        assertEquals(1, activity.adapter.footerLayoutCount)

        val list = activity.findViewById<RecyclerView>(R.id.rcvList)
        // An explicit measure and layout at 1080x1920 creates the view holders; without them
        // findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Position 1 is the second item, Peak, which the arguments check expects as the current
        // wallpaper.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals("com.dalritro.pipi.wallpaper.detail.activity.DetailActivity",
            shadowOf(activity).nextStartedActivity.component?.className)
        // create() takes the arguments that the item click stored.
        val args = com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter.create()!!.getDetailArgs()!!
        assertEquals("Peak", args.wallPapers[args.currentIndex].wallpaperName)

        // "get more" at the list's end asks for consent again; agreeing restarts at the launcher
        activity.adapter.footerLayout!!.findViewById<View>(R.id.tvGetMore).performClick()
        // The latest alert dialog is the consent dialog raised by the get-more tap.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(MyLauncherActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
