/*
 * Both tests open the real DetailActivity the way a list does. startDetail runs on a plain
 * activity, DetailActivity is built from the intent it started, and the collect button on page 0
 * is clicked. A cached Document config set through AppSettings lets the collect go to
 * StandInServer and mark the bean. Without it a LoginDialog is attached to the decor and the bean
 * stays unmarked.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.detail.activity.DetailActivity
import com.dalritro.pipi.wallpaper.detail.presenter.DetailPresenter
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import com.dalritro.pipi.wallpaper.mine.elment.LoginDialog
import android.view.ViewGroup
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import unnamed.AppSettings
import unnamed.DetailArgs
import unnamed.Document

/** The detail page's collect button: a signed-in user's collect reaches the server and marks the picture. */
@RunWith(RobolectricTestRunner::class)
class DetailCollectTest {
    @Before fun start() { StandInServer.start() }
    /**
     * The cached config is static, so clearing it keeps the next test from starting signed in.
     */
    @After fun stop() { StandInServer.stop(); AppSettings.setCachedConfig(null) }

    /**
     * Returns the opened detail activity after the collect click and a looper idle.
     */
    private fun openCollect(bean: WallPaperBean): DetailActivity {
        val list = Robolectric.buildActivity(Activity::class.java).setup().get()
        DetailPresenter.startDetail(list, DetailArgs(arrayListOf(bean), 0), PageTag.STATIC_DETAIL, wallpaperType = 1)
        val detail = Robolectric.buildActivity(DetailActivity::class.java, shadowOf(list).nextStartedActivity).setup().get()
        // Lets the RecyclerView lay out and bind position 0. Otherwise the holder lookup returns
        // null and the cast fails.
        shadowOf(Looper.getMainLooper()).idle()
        val holder = detail.findViewById<RecyclerView>(R.id.detailRecyclerView).findViewHolderForAdapterPosition(0) as BaseViewHolder
        holder.itemView.findViewById<View>(R.id.ivCollect).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return detail
    }

    @Test
    fun aSignedInCollectReachesTheServerAndMarksThePicture() {
        AppSettings.setCachedConfig(Document())
        // collectNum starts at 4, so a successful collect must leave it at 5.
        val bean = WallPaperBean().apply { id = 1; wallpaperType = 1; collectNum = 4 }
        openCollect(bean)
        val deadline = System.currentTimeMillis() + 10_000
        // Polls for up to 10 s, idling the main looper so the server's reply can be handled and
        // the bean marked.
        while (!bean.collectStatus && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertTrue(bean.collectStatus)
        assertEquals(5, bean.collectNum)
    }

    @Test
    fun aUserNotSignedInIsAskedToSignInAndNothingIsSent() {
        val bean = WallPaperBean().apply { id = 1; wallpaperType = 1 }
        val decor = openCollect(bean).window.decorView as ViewGroup
        assertTrue((0 until decor.childCount).any { decor.getChildAt(it) is LoginDialog })
        // Gives a request 300 ms to come back had one been sent. collectStatus still false shows
        // the bean was never marked.
        Thread.sleep(300)
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(bean.collectStatus)
    }
}
