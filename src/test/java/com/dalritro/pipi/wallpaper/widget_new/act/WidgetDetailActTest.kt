package com.dalritro.pipi.wallpaper.widget_new.act

import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import com.dalritro.pipi.wallpaper.widget_new.bean.MemorialDayConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import com.dalritro.pipi.wallpaper.widget_new.widget_view.MemorialEditProvider
import java.util.Calendar
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration
import unnamed.WidgetConfig2

/**
 * A widget's detail page lists an edit panel for each widget of the detail answer that the app can draw.
 * The page is fed the answer directly: the intent's extras all share one hidden key, so the widget code
 * never arrives. The page's config panel then stops at a text colour view whose hidden colour
 * Color.parseColor refuses, before a widget can be chosen and added (saving would next meet the widget
 * database, whose hidden name Room refuses).
 */
@RunWith(RobolectricTestRunner::class)
class WidgetDetailActTest {
    private fun openPage(): WidgetDetailAct {
        val app = RuntimeEnvironment.getApplication()
        val controller = Robolectric.buildActivity(WidgetDetailAct::class.java, Intent(app, WidgetDetailAct::class.java))
        runCatching { controller.setup() }
        return controller.get()
    }

    @Test
    fun detailPageListsAnEditPanelPerDrawableWidget() {
        val activity = openPage()

        activity.onWidgetList(listOf(
            WidgetInfoBean(widgetCode = WidgetType.Calendar_Worker_22.code, widgetName = "Work days", wide = 2, height = 2),
            WidgetInfoBean(widgetCode = "unknown", widgetName = "Unknown", wide = 2, height = 2),
            WidgetInfoBean(widgetCode = WidgetType.Calendar_Worker_42.code, widgetName = "Work days", wide = 4, height = 2),
        ))

        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rcvList).adapter!!.itemCount)
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.rcvIndexList).adapter!!.itemCount)
    }

    @Test
    fun aOneWidgetListBindsThatWidgetThoughTheListNeverScrolls() {
        val activity = openPage()

        activity.onWidgetList(listOf(
            WidgetInfoBean(widgetCode = WidgetType.Calendar_Worker_22.code, widgetName = "Work days", wide = 2, height = 2),
        ))
        // the config panel's posted work meets the hidden colour and throws; the list's work goes on
        repeat(5) { runCatching { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)) } }

        assertEquals("Work days", activity.findViewById<TextView>(R.id.tvTitle).text.toString())
    }

    @Test
    fun monthlyMemorialPastThisMonthCountsDownToNextMonth() {
        val first = Calendar.getInstance().apply { set(Calendar.DAY_OF_MONTH, 1) }
        val memorial = MemorialDayConfig(memorialSetting = EditConfig.MemorialDaySetting(2, first.timeInMillis))
        val panel = MemorialEditProvider(WidgetConfig2(config = GsonUtils.toJson(memorial)))
        panel.initView(RuntimeEnvironment.getApplication(), null)
        panel.updateMemorialDay()

        val today = Calendar.getInstance()
        val daysLeft = if (today[Calendar.DAY_OF_MONTH] == 1) 0 else today.getActualMaximum(Calendar.DAY_OF_MONTH) - today[Calendar.DAY_OF_MONTH] + 1
        assertEquals(daysLeft.toString(), panel.getView().findViewById<TextView>(R.id.tvDayNumber).text.toString())
    }
}
