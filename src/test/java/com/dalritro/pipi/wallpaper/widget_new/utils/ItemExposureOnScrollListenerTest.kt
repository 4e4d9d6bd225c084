/*
 * Builds a real four-row RecyclerView in a Robolectric activity and drives an
 * ItemExposureOnScrollListener over it by hand. Each refresh is scheduleRefresh followed by
 * advancing the main looper, and onItemExposed appends to reported so the order of the reports can
 * be asserted.
 */
package com.dalritro.pipi.wallpaper.widget_new.utils

import android.app.Activity
import android.os.Looper
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The catalogue lists report each fully shown widget once; entries that are not to be reported are skipped. */
@RunWith(RobolectricTestRunner::class)
class ItemExposureOnScrollListenerTest {

    @Test
    fun eachShownItemIsReportedOnceUntilTheRecordIsCleared() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        val list = RecyclerView(activity).apply {
            layoutManager = LinearLayoutManager(activity)
            adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                override fun getItemCount() = 4
                override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                    object : RecyclerView.ViewHolder(TextView(activity).apply {
                        // Rows are 50 px high in a 1000 px list, so all four (200 px) are fully on
                        // screen from the first refresh.
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 50)
                    }) {}
                override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}
            }
        }
        activity.setContentView(list, ViewGroup.LayoutParams(400, 1000))
        val reported = mutableListOf<String>()
        val listener = object : ItemExposureOnScrollListener<String>() {
            override fun getExposureStartPosition() = 4
            // the third entry (an ad slot) is never reported
            override fun getExposureInfo(position: Int): Pair<Boolean, String?> = Pair(position != 2, "w$position")
            override fun onItemExposed(position: Int, item: String) { reported += item }
        }

        fun refresh() {
            listener.scheduleRefresh(list)
            // Advancing the looper clock by 50 ms runs what scheduleRefresh queued before the
            // assertions read reported.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        }
        refresh()
        // The second refresh, with nothing scrolled, must add nothing; positions already reported
        // stay quiet.
        refresh()
        assertEquals(listOf("w0", "w1", "w3"), reported)

        listener.clearExposedItems()
        refresh()
        // Once the record is cleared, the same three positions report again, in order and still
        // without position 2.
        assertEquals(listOf("w0", "w1", "w3", "w0", "w1", "w3"), reported)
    }
}
