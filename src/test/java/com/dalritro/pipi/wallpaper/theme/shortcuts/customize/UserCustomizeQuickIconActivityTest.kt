/*
 * Tests the quick-icon customizing activity end to end under Robolectric. The tests supply the app
 * chooser's and photo picker's results by calling adapter.onAppSelected and page.updateItem
 * directly. They drive the guide, the name dialog and the confirm button through views found in
 * the window's decor view, and read the pins from the system ShortcutManager. A row is pinned only
 * once it has an app, a name and a picture. The last test builds EditAppNameDialog on its own
 * through DialogFactory to check its name-length rule.
 */
package com.dalritro.pipi.wallpaper.theme.shortcuts.customize

import android.content.pm.ShortcutManager
import android.graphics.Bitmap
import android.graphics.drawable.ColorDrawable
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import unnamed.DialogFactory

/**
 * Customizing quick icons: the guide shows on the first visit only; a row gets an app (what the
 * app chooser hands back; its list rows take hidden colours), a name typed in the name dialog and
 * a picture (what the photo picker hands back; its storage permission names are hidden), and the
 * finished rows are pinned as shortcuts; unfinished rows are not.
 */
@RunWith(RobolectricTestRunner::class)
class UserCustomizeQuickIconActivityTest {
    /**
     * Advances fake main-looper time by 100 ms so that posted UI work runs before the next check.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    @Test
    fun aFinishedRowIsPinnedWithItsNameAndPicture() {
        val page = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        idle()
        page.window.decorView.findViewById<View>(R.id.label_3).performClick() // the guide's "got it"
        // A missing label_3 afterwards shows that the guide closed.
        assertNull(page.window.decorView.findViewById(R.id.label_3))

        val list = page.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView)
        val adapter = list.adapter as CustomizeQuickIconAdapter
        // The add button sits in the adapter's footer rather than in a row.
        adapter.footerLayout!!.findViewById<View>(R.id.addAppIconView).performClick()
        idle()
        assertEquals(2, adapter.data.size)

        // Gives row 0 the app the chooser would hand back, with a plain colour drawable as its
        // icon.
        adapter.onAppSelected(0, CustomizeQuickBean().apply {
            appPackName = "com.example.clock"; appName = "Clock"; appIcon = ColorDrawable(0xFF2196F3.toInt())
        })
        idle()
        // Tapping the row's name opens the name dialog in the window.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<TextView>(R.id.themeAppName).performClick()
        page.window.decorView.findViewById<EditText>(R.id.editAppNameEditText).setText("Time")
        page.window.decorView.findViewById<View>(R.id.editAppNameSure).performClick()
        assertEquals("Time", adapter.data[0].themeAppName)

        val shortcuts = page.getSystemService(ShortcutManager::class.java)
        page.findViewById<View>(R.id.customizeQuickIconConfirm).performClick() // no picture yet
        assertTrue(shortcuts.pinnedShortcuts.isEmpty())

        // Sets only row 0's picture to an 8 by 8 bitmap; the name "Time" stays, as the pinned
        // label shows.
        page.updateItem(0, CustomizeQuickBean().apply { themeAppIcon = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888) })
        page.findViewById<View>(R.id.customizeQuickIconConfirm).performClick()
        idle()
        // The pin uses the typed name "Time", not the app name "Clock".
        assertEquals(listOf("Time"), shortcuts.pinnedShortcuts.map { it.shortLabel.toString() })

        // A second launch no longer shows the guide, so the first visit was recorded.
        val again = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        idle()
        assertNull(again.window.decorView.findViewById(R.id.label_3))
    }

    @Test
    fun aRowThatGotItsAppNoLongerOpensTheAppChooser() {
        val page = Robolectric.buildActivity(UserCustomizeQuickIconActivity::class.java).setup().get()
        idle()
        // The safe call tolerates the guide being absent.
        page.window.decorView.findViewById<View>(R.id.label_3)?.performClick()
        val list = page.findViewById<RecyclerView>(R.id.customizeQuickIconRecyclerView)
        val adapter = list.adapter as CustomizeQuickIconAdapter
        adapter.footerLayout!!.findViewById<View>(R.id.addAppIconView).performClick()
        idle()
        adapter.onAppSelected(0, CustomizeQuickBean().apply { appPackName = "com.example.clock"; appName = "Clock" })
        idle()
        // Tapping the icon of a row that already has an app shows no chooser list.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.originalAppIcon).performClick()
        idle()
        assertNull(page.window.decorView.findViewById(R.id.chooseAppRecyclerView))
    }

    @Test
    fun theNameDialogTakesOnlyANameOfOneToNineLetters() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val names = mutableListOf<Pair<Int, String>>()
        // The dialog edits row 3 and starts with "Clock"; the callback records each accepted
        // position and name.
        val dialog = EditAppNameDialog(activity, 3, "Clock", object : EditAppNameDialog.AppNameCallback {
            override fun onAppNameChanged(position: Int, name: String) { names += position to name }
        })
        DialogFactory.DialogBuilder(activity).setDialog(dialog).show()
        val text = dialog.findViewById<EditText>(R.id.editAppNameEditText)
        assertEquals("Clock", text.text.toString())

        // Both the empty name and the ten-letter "TenLetters" are refused: no callback fires and
        // the dialog stays open.
        for (refused in listOf("", "TenLetters")) {
            text.setText(refused)
            dialog.findViewById<View>(R.id.editAppNameSure).performClick()
        }
        assertTrue(names.isEmpty())
        assertTrue(dialog.isShow)
        text.setText("NineChars")
        dialog.findViewById<View>(R.id.editAppNameSure).performClick()
        // The nine-letter "NineChars" is accepted, reported with position 3, and the dialog
        // closes.
        assertEquals(listOf(3 to "NineChars"), names)
        assertFalse(dialog.isShow)
    }
}
