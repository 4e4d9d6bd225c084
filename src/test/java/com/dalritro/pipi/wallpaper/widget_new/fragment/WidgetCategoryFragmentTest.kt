/*
 * Attaches a WidgetCategoryFragment set to one category code, hands it a catalogue answer with two
 * categories, and reads the widget names its list holds.
 */
package com.dalritro.pipi.wallpaper.widget_new.fragment

import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoDto
import com.dalritro.pipi.wallpaper.widget.bean.WidgetListDto
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * A catalogue page lists only its own category's widgets from the catalogue answer.
 * (Fed the catalogue answer directly; WidgetFragmentTest takes the catalogue from the stand-in server.)
 */
@RunWith(RobolectricTestRunner::class)
class WidgetCategoryFragmentTest {
    @Test
    fun aCataloguePageListsItsCategorysWidgets() {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val page = WidgetCategoryFragment().apply { setCategoryCode("clocks") }
        // commitNow attaches the fragment and creates its view at once, so requireView works right
        // after.
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()

        // The tools entry comes first, so the page has to pick its entry by category code, not by
        // position.
        page.onWidgetListLoaded(WidgetListDto(widgetInfoList = arrayListOf(
            WidgetInfoDto("tools", arrayListOf(WidgetInfoBean(widgetCode = "b", widgetName = "Battery"))),
            WidgetInfoDto("clocks", arrayListOf(WidgetInfoBean(widgetCode = "c", widgetName = "Clock"))),
        )))

        val list = page.requireView().findViewById<RecyclerView>(R.id.rvWidget)
        @Suppress("UNCHECKED_CAST")
        val shown = (list.adapter as BaseQuickAdapter<WidgetInfoBean, *>).data.map { it.widgetName }
        // Only the clocks entry's widgets show: Clock, not Battery.
        assertEquals(listOf("Clock"), shown)
    }
}
