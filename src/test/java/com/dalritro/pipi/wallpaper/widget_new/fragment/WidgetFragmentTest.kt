/*
 * Hosts WidgetFragment in a bare FragmentActivity under Robolectric and checks its category pager.
 * The pager is filled either from StandInServer or from a WidgetListDto passed straight to
 * onWidgetListLoaded. The @After hook stops the server after every test, so a test that starts it
 * does not leave it running for the next. The first test polls with waitFor because the load
 * completes asynchronously, then idles the main looper before clicking.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import android.os.Looper
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetCategoryDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import com.dalritro.pipi.wallpaper.widget_new.act.WidgetDetailAct
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import standin.StandInServer
import standin.waitFor

/** The widget catalogue (tab 3) pages its categories from the server; a widget opens its detail page. */
@RunWith(RobolectricTestRunner::class)
class WidgetFragmentTest {
    @After
    fun stop() {
        StandInServer.stop()
    }

    /**
     * commitNow attaches the fragment synchronously, so its view exists when this returns. A
     * caller may pass its own controller to drive the lifecycle afterwards.
     */
    private fun open(controller: ActivityController<FragmentActivity> = Robolectric.buildActivity(FragmentActivity::class.java).setup()): WidgetFragment {
        val catalogue = WidgetFragment()
        controller.get().supportFragmentManager.beginTransaction().add(android.R.id.content, catalogue).commitNow()
        return catalogue
    }

    @Test
    fun catalogueShowsAPagePerCategoryAndAWidgetOpensItsDetail() {
        StandInServer.start()
        val catalogue = open()
        val pages = catalogue.requireView().findViewById<ViewPager2>(R.id.vpCategory)
        // Waits until both categories are paged and ViewPager2 has attached its first page. "f0"
        // is the tag FragmentStateAdapter gives by default to the page at position 0.
        waitFor { (pages.adapter?.itemCount ?: 0) == 2 && catalogue.childFragmentManager.findFragmentByTag("f0") != null }

        val first = catalogue.childFragmentManager.findFragmentByTag("f0") as WidgetCategoryFragment
        val list = first.requireView().findViewById<RecyclerView>(R.id.rvWidget)
        @Suppress("UNCHECKED_CAST")
        val widgets = (list.adapter as BaseQuickAdapter<WidgetInfoBean, *>).data
        assertEquals(listOf("Clock", "Calendar"), widgets.map { it.widgetName })

        // Idling lets the RecyclerView lay out, so position 0 has a view holder. Without it,
        // findViewHolderForAdapterPosition can return null and the !! throws.
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The click must start WidgetDetailAct from the hosting activity, which Robolectric
        // records as the next started activity.
        assertEquals(WidgetDetailAct::class.java.name, shadowOf(catalogue.requireActivity()).nextStartedActivity.component?.className)
    }

    @Test
    fun catalogueOpensOnTheCategoryTheServerMarksAndSkipsCategoriesWithoutWidgets() {
        val catalogue = open()
        // Four categories are given, but "none" has no WidgetInfoDto, so only a, b and c are
        // expected as pages. Only b carries checkStatus 1.
        catalogue.onWidgetListLoaded(WidgetListDto(
            arrayListOf(WidgetCategoryDto("none", "None"), WidgetCategoryDto("a", "A"), WidgetCategoryDto("b", "B", checkStatus = 1), WidgetCategoryDto("c", "C")),
            arrayListOf(WidgetInfoDto("a", arrayListOf(WidgetInfoBean(widgetCode = "x"))), WidgetInfoDto("b", arrayListOf(WidgetInfoBean(widgetCode = "y"))), WidgetInfoDto("c", arrayListOf(WidgetInfoBean(widgetCode = "z")))),
        ))
        shadowOf(Looper.getMainLooper()).idle()

        val pages = catalogue.requireView().findViewById<ViewPager2>(R.id.vpCategory)
        assertEquals(3, pages.adapter!!.itemCount)
        // With "none" skipped, b sits at index 1, so the pager must open there rather than at 0.
        assertEquals(1, pages.currentItem)
    }

    @Test
    fun catalogueShownAgainAfterAnotherTabStillTakesSavedWidgetEvents() {
        val controller = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        val catalogue = open(controller)
        // Pausing and resuming the host mimics leaving the tab and coming back. The fragment must
        // still be registered with the default EventBus afterwards.
        controller.pause().resume()
        assertTrue(EventBus.getDefault().isRegistered(catalogue))
    }
}
