package com.dalritro.pipi.wallpaper.widget_new.act

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.vip.GrantVipAct
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import com.dalritro.pipi.wallpaper.widget_new.WidgetType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.Calendar

/**
 * A super widget's detail page shows the widget's own preview; setting a VIP one sends an unpaid user
 * to the VIP page. The page is fed the detail answer directly: its launch extras share one hidden key,
 * so the code it asks the server for is empty. (A free one goes on to the widget database, whose
 * hidden name Room refuses.)
 */
@RunWith(RobolectricTestRunner::class)
class SuperWidgetDetailActTest {
    @Test
    fun superWidgetShowsItsPreviewAndAVipOneSendsAnUnpaidUserToTheVipPage() {
        val activity = Robolectric.buildActivity(SuperWidgetDetailAct::class.java).setup().get()
        activity.onInfoLoaded(WidgetInfoBean(widgetCode = WidgetType.Super_Robot_46.code, vipStatus = 1))

        val preview = activity.findViewById<ViewGroup>(R.id.widgetContainer)
        assertEquals("RobotWidgetDetailView", preview.getChildAt(preview.childCount - 1).javaClass.simpleName)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.loadingView).visibility)

        activity.findViewById<View>(R.id.abApply).performClick()
        assertEquals(GrantVipAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    // The iOS-style step widget binds its face's views (steps, month left, date) as the preview opens; the date ends with the day's number.
    @Test
    fun theStepSuperWidgetShowsItsPreview() {
        val activity = Robolectric.buildActivity(SuperWidgetDetailAct::class.java).setup().get()
        activity.onInfoLoaded(WidgetInfoBean(widgetCode = WidgetType.Super_iOS_QuasiObject_46.code))
        val preview = activity.findViewById<ViewGroup>(R.id.widgetContainer)
        val face = preview.getChildAt(preview.childCount - 1)
        assertEquals("iOSQuasiObjectDetailView", face.javaClass.simpleName)
        val today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH).toString()
        assertTrue(face.findViewById<TextView>(R.id.tvDate).text.endsWith(today))
    }
}
