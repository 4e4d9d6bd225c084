package com.dalritro.pipi.wallpaper.avatar

import android.os.Looper
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.avatar.dialog.AvatarDownloadDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.waitFor

/** The avatar page: the server's avatar category and its avatars; a tapped one is offered, and downloading saves it to the pictures. */
@RunWith(RobolectricTestRunner::class)
class AvatarDownloadTest {
    /**
     * Stop runs after the test whether or not it passed; start is called inside the test itself.
     */
    @After
    fun stop() = StandInServer.stop()

    @Test
    fun aTappedAvatarIsOfferedAndDownloadingSavesItToThePictures() {
        StandInServer.start()
        val activity = Robolectric.buildActivity(AvatarAct::class.java).setup().get()
        // The list fragment is a child of another fragment, so each top fragment's child manager
        // is searched.
        waitFor { activity.supportFragmentManager.fragments.any { f -> f.childFragmentManager.fragments.any { it is AvatarListFragment } } }
        val page = activity.supportFragmentManager.fragments.flatMap { it.childFragmentManager.fragments }.filterIsInstance<AvatarListFragment>().single()
        val list = page.requireView().findViewById<RecyclerView>(R.id.rvAvatar)
        waitFor { (list.adapter?.itemCount ?: 0) > 0 }
        assertEquals(listOf("a1", "a2", "a3", "a4"), (list.adapter as AvatarListAdapter).data.map { (it as AvatarBean).id })

        // A list that was never measured has no view holders. An exact 1080 by 1920 pass creates
        // them, so position 1 (the second avatar) can be clicked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The offer is added straight into the decor view, so it is found among the decor's
        // children.
        val offer = (activity.window.decorView as ViewGroup).children.filterIsInstance<AvatarDownloadDialog>().single()
        offer.findViewById<View>(R.id.btnDownload).performClick()
        // Saving is asynchronous; the single insert must target the external images collection.
        waitFor { shadowOf(activity.contentResolver).insertStatements.isNotEmpty() }
        assertEquals(listOf(MediaStore.Images.Media.EXTERNAL_CONTENT_URI), shadowOf(activity.contentResolver).insertStatements.map { it.uri })
    }
}
