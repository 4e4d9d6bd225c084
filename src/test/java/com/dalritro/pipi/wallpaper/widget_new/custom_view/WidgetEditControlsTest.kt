/*
 * Checks three edit controls under Robolectric by finding their SeekBar or TextView children.
 * Instead of dragging, it invokes the listener each view installed, reached through Robolectric's
 * shadow. Each test builds its own view from the application context, so no state passes between
 * them.
 */
package com.dalritro.pipi.wallpaper.widget_new.custom_view

import android.widget.SeekBar
import android.widget.TextView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.widget_new.bean.AirConditionerWidgetState
import com.dalritro.pipi.wallpaper.widget_new.custom_view.air_conditioner.AirConditionerControlView
import com.dalritro.pipi.wallpaper.widget_new.widget_view.EditConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WidgetEditControlsTest {

    /**
     * A getter, so each use reads the Robolectric application of the running test.
     */
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun iconColumnDragChangesTheColumnCountWithinItsRange() {
        val view = IconColumnView(context)
        val bean = IconColumnNumBean(curNum = 4, min = 2, max = 8)
        var changed: IconColumnNumBean? = null
        view.setListener(object : IconColumnView.IconColumnListener {
            override fun onIconColumnChanged(iconColumnNumBean: IconColumnNumBean) {
                changed = iconColumnNumBean
            }
        })
        // Worked numbers: with min 2 and max 8, the bar's max is 8 - 2 = 6, and curNum 4 sits at
        // progress 4 - 2 = 2. Setting the bean must not fire the listener, hence the null check.
        view.setIconColumnNumBean(bean)
        val seekBar = view.getChildAt(0) as SeekBar
        assertEquals(6, seekBar.max)
        assertEquals(2, seekBar.progress)
        assertNull(changed)

        // Progress 5 maps back to 2 + 5 = 7 columns. The listener must receive the same bean,
        // changed in place, rather than a new one.
        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 5, true)

        assertSame(bean, changed)
        assertEquals(7, bean.curNum)
    }

    @Test
    fun airConditionerPanelShowsTheTemperatureOnlyWhileOn() {
        val panel = AirConditionerControlView(context)
        // single() throws if the panel has zero or more than one direct TextView child, so the
        // test relies on exactly one temperature label.
        val temperature = (0 until panel.childCount).map { panel.getChildAt(it) }.filterIsInstance<TextView>().single()

        panel.setState(AirConditionerWidgetState(state = true, temperature = 24))
        assertEquals("24", temperature.text.toString())

        panel.setState(AirConditionerWidgetState(state = false, temperature = 24))
        // Turned off with the same temperature, the label must be cleared to an empty string
        // rather than keep showing 24.
        assertEquals("", temperature.text.toString())
    }

    @Test
    fun alphaSeekBarReportsTheUsersDragAfterTheShownAlphaIsAppliedAgain() {
        val view = BackgroundAlphaView(context)
        var reported: Int? = null
        view.setListeners(object : BackgroundAlphaView.ProgressListener {
            override fun onProgressChanged2(progress: Int) {
                reported = progress
            }
        })
        val seekBar = view.findViewById<SeekBar>(R.id.progress)
        // Re-applies the alpha the bar already shows before the simulated drag. The user's later
        // change to 40 must still reach onProgressChanged2 after that.
        view.applyAlpha(EditConfig.Alpha(seekBar.progress))

        shadowOf(seekBar).onSeekBarChangeListener.onProgressChanged(seekBar, 40, true)

        assertEquals(40, reported)
    }
}
