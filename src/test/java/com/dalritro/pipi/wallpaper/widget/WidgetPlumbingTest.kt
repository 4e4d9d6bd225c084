/*
 * Sends pin-result broadcasts to AddWidgetReceiver with chosen request codes and reads what it
 * logs, then fills WidgetListFactory and renders one of its rows against the application.
 */
package com.dalritro.pipi.wallpaper.widget

import android.content.Intent
import android.os.Looper
import android.widget.FrameLayout
import android.widget.TextView
import com.evnenor.mk.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import unnamed.WidgetListFactory

/** The pin-result receiver and the list widget's RemoteViewsFactory. */
@RunWith(RobolectricTestRunner::class)
class WidgetPlumbingTest {
    private val app = RuntimeEnvironment.getApplication()

    /**
     * Clears the log, delivers the broadcast by idling the main looper, and keeps only lines with
     * a code key; an empty list means that request code was ignored.
     */
    private fun pinResult(code: Int): List<String> {
        ShadowLog.clear()
        app.sendBroadcast(Intent(app, AddWidgetReceiver::class.java).putExtra(AddWidgetReceiver.EXTRA_REQUEST_CODE, code))
        shadowOf(Looper.getMainLooper()).idle()
        return ShadowLog.getLogs().map { it.msg }.filter { it.contains("\"code\"") }
    }

    @Test
    fun pinResultReportsTheKindOfWidgetAddedAndIgnoresOthers() {
        // Code 3 reports week and code 4 reports icon, each exactly once; code 9 logs no line with
        // a code key.
        assertTrue(pinResult(3).single().contains("\"code\":\"week\""))
        assertTrue(pinResult(4).single().contains("\"code\":\"icon\""))
        assertEquals(emptyList<String>(), pinResult(9))
    }

    @Test
    fun listFactoryGivesOneRowPerItem() {
        val factory = WidgetListFactory(app, Intent())
        factory.onCreate()
        assertEquals(10, factory.count)
        // A RemoteViews row has to be applied to real views before its text can be read; item 3
        // reads as 3 followed by an exclamation mark.
        val row = factory.getViewAt(3).apply(app, FrameLayout(app))
        assertEquals("3!", row.findViewById<TextView>(R.id.widget_item).text.toString())
    }
}
