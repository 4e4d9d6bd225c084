/*
 * Shows popups through DialogFactory.DialogBuilder, which attaches them to the activity's decor
 * view. The tests check showing, the CustomDialog exit button reporting through its Consumer2,
 * dismissal detaching the view, and back-key handling by the cancelable flag.
 */
package unnamed

import android.os.Looper
import android.view.KeyEvent
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.dialog.CustomDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class DialogFactoryTest {
    private val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    /**
     * A getter, so the decor view is read from the window each time.
     */
    private val decor get() = activity.window.decorView as ViewGroup

    private fun customDialog(results: MutableList<Int?>) =
        CustomDialog(activity, "title", "message", callback = object : Consumer2<Int?> {
            override fun call(t: Int?) {
                results.add(t)
            }
        })

    @Test
    fun customDialogShowsInTheWindowAndReportsTheExitButton() {
        val results = mutableListOf<Int?>()
        val dialog = DialogFactory.DialogBuilder(activity).asCustom(customDialog(results))
        dialog.show()

        assertTrue(dialog.isShow)
        // The popup lives in the decor view rather than in a window of its own.
        assertEquals(decor, dialog.parent)
        assertEquals("title", dialog.findViewById<TextView>(R.id.tvTitle).text.toString())

        dialog.findViewById<TextView>(R.id.tvExit).performClick()

        // Exit reports 0 and closes the popup, which also detaches it.
        assertEquals(listOf<Int?>(0), results)
        assertFalse(dialog.isShow)
        assertEquals(null, dialog.parent)
    }

    @Test
    fun backPressDismissesOnlyACancelablePopup() {
        val kept = DialogFactory.DialogBuilder(activity).setCancelable(false).setDialog(customDialog(mutableListOf()))
        kept.show()
        pressBack()
        assertTrue(kept.isShow)
        // Dismissed by hand so it does not stay attached while the second popup is tested.
        kept.dismiss()

        val closed = DialogFactory.DialogBuilder(activity).asCustom(customDialog(mutableListOf()))
        closed.show()
        pressBack()
        assertFalse(closed.isShow)
    }

    private fun pressBack() {
        // Pending main-looper work from show() runs before the key events are sent.
        shadowOf(Looper.getMainLooper()).idle()
        // A full back press is a down event followed by an up event.
        listOf(KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP).forEach { activity.dispatchKeyEvent(KeyEvent(it, KeyEvent.KEYCODE_BACK)) }
    }
}
