/*
 * Sets up MyAppWidgetAct and checks how many pages its pager holds and which activity its guide
 * button starts.
 */
package com.dalritro.pipi.wallpaper.widget_new.act

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget.WidgetCourseAct
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * My widgets: four lists of saved widgets and the catalogue page, and a link to the tutorial.
 * (The saved widgets come from the widget database, whose hidden name Room refuses: the lists stay empty.)
 */
@RunWith(RobolectricTestRunner::class)
class MyAppWidgetActTest {
    @Test
    fun myWidgetsShowsItsPagesAndTheGuideOpensTheTutorial() {
        val activity = Robolectric.buildActivity(MyAppWidgetAct::class.java).setup().get()
        // The pager holds 5 pages even with every list empty, so the count does not depend on
        // saved data.
        assertEquals(5, activity.findViewById<ViewPager2>(R.id.myWidgetPager).adapter!!.itemCount)

        activity.findViewById<View>(R.id.tvGuide).performClick()
        // Read from this activity's own shadow: the guide starts WidgetCourseAct directly from the
        // page.
        assertEquals(WidgetCourseAct::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }
}
