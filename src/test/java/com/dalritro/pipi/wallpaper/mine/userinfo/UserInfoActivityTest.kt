/*
 * Drives UserInfoActivity's age and gender rows through their popup dialogs. Each test waits until
 * the row's info text changes from its initial "info". The activity is built lazily, so it is only
 * created after @Before has started StandInServer.
 */
package com.dalritro.pipi.wallpaper.mine.userinfo

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import standin.waitFor

/** Editing the profile: age from the server's list, gender; each shown once the server takes it. */
@RunWith(RobolectricTestRunner::class)
class UserInfoActivityTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun stop() = StandInServer.stop()

    /**
     * Built on first use, and JUnit makes a new test instance per test, so each test gets a fresh
     * activity.
     */
    private val activity by lazy { Robolectric.buildActivity(UserInfoActivity::class.java).setup().get() }
    /**
     * Each profile row is an included layout, so the lookup first finds the row by id and then its
     * own R.id.info TextView.
     */
    private fun info(row: Int) = activity.findViewById<View>(row).findViewById<TextView>(R.id.info).text.toString()
    /**
     * The dialogs are views added to the decor view, not separate windows; lastOrNull picks the
     * newest one of that type.
     */
    private inline fun <reified T : View> popup() =
        (activity.window.decorView as ViewGroup).children.filterIsInstance<T>().lastOrNull()

    @Test
    fun theAgeIsPickedFromTheServersListAndShownOnceReported() {
        // The age list comes from the loaded profile, so opening the dialog before then would find
        // no choices.
        waitFor { info(R.id.userInfoAgeInclude) != "info" } // the profile (with the ages to pick from) loads at the start
        activity.findViewById<View>(R.id.userInfoAgeInclude).performClick()
        waitFor { popup<AgeDialog>() != null }
        val list = popup<AgeDialog>()!!.findViewById<RecyclerView>(R.id.ageRecyclerView)
        // Without a measure and layout pass, findViewHolderForAdapterPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 1920)
        // Position 1 is expected to be the "18-30" entry that the final assertion reads.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        popup<AgeDialog>()!!.findViewById<View>(R.id.confirm).performClick()
        waitFor { info(R.id.userInfoAgeInclude) == "18-30" }
        assertEquals("18-30", info(R.id.userInfoAgeInclude))
    }

    @Test
    fun aPickedGenderIsShownOnceReported() {
        activity.findViewById<View>(R.id.userInfoGenderInclude).performClick()
        waitFor { popup<GenderDialog>() != null }
        popup<GenderDialog>()!!.findViewById<View>(R.id.girlImge).performClick()
        waitFor { info(R.id.userInfoGenderInclude) != "info" }
        // Once the server has taken the choice, the gender row shows an empty string rather than
        // "info".
        assertEquals("", info(R.id.userInfoGenderInclude))
    }
}
