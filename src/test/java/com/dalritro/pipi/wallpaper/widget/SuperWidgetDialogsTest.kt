/*
 * Opens the two super-widget popups through DialogFactory's builder on a bare AppCompatActivity
 * and drives them by clicking their views. The first test checks the code each button hands to its
 * callback and that closing dismisses the popup; the second checks the sub-widget rows and where
 * the guide link leads.
 */
package com.dalritro.pipi.wallpaper.widget

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.bean.WidgetInfoBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.Consumer2
import unnamed.DialogFactory

/** The super-widget guide popups: the set-up steps and the list of widgets a super widget holds. */
@RunWith(RobolectricTestRunner::class)
class SuperWidgetDialogsTest {
    /**
     * A field initializer, so JUnit's fresh instance per test gives each test its own set-up host
     * activity.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

    @Test
    fun setDialogReportsEachStepAndClosesOnClose() {
        val steps = mutableListOf<Int>()
        val dialog = DialogFactory.DialogBuilder(activity).asCustom(SuperWidgetSetDialog(activity, Consumer2<Int> { steps += it }))
        dialog.show()
        listOf(R.id.tvSetWallpaper, R.id.tvSetWidget).forEach { dialog.findViewById<TextView>(it).performClick() }
        dialog.findViewById<ImageView>(R.id.ivClose).performClick()
        // Codes are recorded in click order: 100 for the wallpaper step, 200 for the widget step,
        // then 0 for close.
        assertEquals(listOf(100, 200, 0), steps)
        assertFalse(dialog.isShow)
    }

    @Test
    fun setWidgetDialogListsTheSubWidgetsAndOpensTheGuide() {
        // Each sub-widget becomes one row in list order, its widgetName read back as the row's
        // name; the outer super bean adds no row.
        val info = WidgetInfoBean(widgetCode = "super", subWidgets = listOf(
            WidgetInfoBean(widgetCode = "clock", widgetName = "Clock"),
            WidgetInfoBean(widgetCode = "steps", widgetName = "Steps")))
        val dialog = SuperWidgetSetWidgetDialog(activity, info)
        DialogFactory.DialogBuilder(activity).asCustom(dialog).show()
        assertEquals(listOf("Clock", "Steps"), dialog.adapter.data.map { it.name })
        // The recycler in the layout must hold the very adapter the dialog exposes.
        assertEquals(dialog.adapter, dialog.findViewById<RecyclerView>(R.id.rvWidget).adapter)
        dialog.findViewById<TextView>(R.id.tvGuide).performClick()
        assertEquals(WidgetCourseAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
