/*
 * Shows the permission dialog three times on one activity. It records which callback each way of
 * closing it triggers: the set button, the cancel button and the back key.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class RequestPermissionDialogTest {
    /**
     * Built when JUnit creates the test instance, once per test, so each test gets its own
     * activity and result list.
     */
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    private val results = mutableListOf<String>()
    private val callback = object : RequestPermissionDialog.Callback {
        override fun onConfirm() {
            results.add("confirm")
        }

        override fun onCancel() {
            results.add("cancel")
        }
    }

    /**
     * Looks views up under the activity's decor view, where the shown dialog's views are expected.
     */
    private fun shownView(id: Int): View =
        (activity.window.decorView as ViewGroup).findViewById(id)

    @Test
    fun onlyTheSetButtonConfirms() {
        RequestPermissionDialog.show(activity, "title", "info", callback)
        assertEquals("info", (shownView(R.id.tvMessage) as TextView).text.toString())
        shownView(R.id.tvSet).performClick()

        RequestPermissionDialog.show(activity, "title", "info", callback)
        shownView(R.id.tvCancel).performClick()

        RequestPermissionDialog.show(activity, "title", "info", callback)
        pressBack()

        assertEquals(listOf("confirm", "cancel", "cancel"), results)
    }

    private fun pressBack() {
        // Drains pending work first, so the third dialog is attached before the back key is
        // dispatched.
        shadowOf(Looper.getMainLooper()).idle()
        // Back is sent as a down event then an up event, the pair a real key press produces.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }
}
