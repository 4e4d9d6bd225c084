/*
 * Opens PwdForgetDialog through DialogFactory on a bare activity. It records each result the
 * dialog passes to its callback. The first test picks a question from the pop-up list and confirms
 * with no answer, then with a padded one. The second test presses close and answers the
 * confirmation that appears on the app's top activity, first going on, then quitting.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.blankj.utilcode.util.ActivityUtils
import com.chad.library.adapter.base.BaseQuickAdapter
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.secret.IssuesEnum
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogFactory

/**
 * The forgot-password dialog as the reset page (TextLockResetAct) opens it: a secret question is
 * chosen and answered before a new pattern may be drawn. (The reset page itself and the lock
 * overlay can't be built: TextLockerView's cell painter takes a hidden colour, Color.parseColor.)
 */
@RunWith(RobolectricTestRunner::class)
class PwdForgetDialogTest {

    @Test
    fun aChosenQuestionNeedsAnAnswerBeforeTheResetGoesOn() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<Int>()
        // The lambda receives each result the dialog reports. Only these calls count as the reset
        // going on.
        val dialog = PwdForgetDialog(activity) { results += it }
        DialogFactory.DialogBuilder(activity).setCustomDialog(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()

        val question = dialog.findViewById<TextView>(R.id.issues)
        // Tapping the question field opens the pop-up list of choices.
        question.performClick()
        val choices = dialog.findViewById<RecyclerView>(R.id.popRecyclerView).adapter as BaseQuickAdapter<*, *>
        // The choices are every IssuesEnum value in declaration order.
        assertEquals(IssuesEnum.values().map { it.key }, choices.data.map { (it as IssuesEnum).key })
        // Position 2 is the third value, issues_3. Its key becomes the question's text and the
        // pop-up closes.
        choices.getOnItemClickListener()!!.onItemClick(choices, question, 2)
        assertEquals(IssuesEnum.issues_3.key, question.text.toString())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.issuesPopLayout).visibility)

        dialog.findViewById<View>(R.id.confirm).performClick()
        // With no answer typed, confirming reports nothing and keeps the dialog open.
        assertTrue(results.isEmpty())
        assertTrue(dialog.isShow)

        dialog.findViewById<EditText>(R.id.answer).setText(" Paris ")
        dialog.findViewById<View>(R.id.confirm).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // A chosen question plus an answer gives a single result of 1.
        assertEquals(listOf(1), results)
        // The answer is stored with its surrounding spaces trimmed, and
        // TextLockManager.getImagePath returns it.
        assertEquals("Paris", TextLockManager.getImagePath())
        assertFalse(dialog.isShow)
    }

    @Test
    fun closingTheDialogAsksFirstAndQuittingLeavesTheLockAsItWas() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val results = mutableListOf<Int>()
        val dialog = PwdForgetDialog(activity) { results += it }
        DialogFactory.DialogBuilder(activity).setCustomDialog(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()
        // the question shows on the app's top activity
        val decor = { ActivityUtils.getTopActivity().window.decorView }

        dialog.findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        decor().findViewById<View>(R.id.goOnSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Going on keeps the dialog open.
        assertTrue(dialog.isShow)

        dialog.findViewById<View>(R.id.close).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        decor().findViewById<View>(R.id.quitSetting).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(dialog.isShow)
        // Quitting closes the dialog without reporting any result.
        assertTrue(results.isEmpty())
    }
}
