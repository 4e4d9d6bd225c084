/*
 * Shows MakeWallpaperDialog on a bare AppCompatActivity through DialogFactory, taps the third list
 * item and checks the gallery start. It then hands the dialog's NavigationListener a picked image
 * and checks three results: the maker start, its MakeWallpaperParameters extra, and that the popup
 * closed. Looper idles follow the show and the pick so posted work runs before the checks.
 */
package com.dalritro.pipi.wallpaper.make.dialog

import android.Manifest
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.MakeWallpaperParameters
import com.dalritro.pipi.wallpaper.make.picture.MakePictureActivity
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.DialogFactory
import unnamed.MakeRouter
import unnamed.MediaRequestCodes

/**
 * The "+" popup lists six kinds to make; an item opens the gallery, and the gallery's pick opens
 * the chosen maker with the picked file (its name built from the media id and the MIME type's
 * extension) and closes the popup.
 */
@RunWith(RobolectricTestRunner::class)
class MakeWallpaperDialogTest {

    @Test
    fun anItemOpensTheGalleryAndThePickOpensTheMaker() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val dialog = MakeWallpaperDialog(activity)
        DialogFactory.DialogBuilder(activity).asCustom(dialog).show()
        shadowOf(Looper.getMainLooper()).idle()

        val list = dialog.findViewById<RecyclerView>(R.id.rcvList)
        // All six kinds are bound in the adapter, so positions 0 to 5 are valid.
        assertEquals(6, list.adapter!!.itemCount)
        // findViewHolderForAdapterPosition returns null for an item that is not laid out; !! makes
        // that fail here at once.
        list.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals(PictureSelectorActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)

        val picked = LocalMedia().apply { id = 9; path = "/sdcard/DCIM/a.png"; mimeType = "image/png"; size = 100 }
        // The listener gets the same MediaSelection a gallery result would carry: the pick, the
        // image request codes and the target class.
        dialog.NavigationListener().call(MakeRouter.MediaSelection(arrayListOf(picked), MediaRequestCodes.ofImage(), MakePictureActivity::class.java))
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(MakePictureActivity::class.java.name, opened.component?.className)
        // The extra is read with getSerializableExtra, so the parameters travel as a Serializable.
        val parameters = opened.getSerializableExtra("") as MakeWallpaperParameters
        assertEquals("/sdcard/DCIM/a.png" to 100L, parameters.path to parameters.size)
        // For id 9 and image/png the name starts with "9_" and ends with "png"; the part between
        // is not pinned.
        assertTrue(parameters.name.startsWith("9_") && parameters.name.endsWith("png"))
        assertFalse(dialog.isShow)
    }
}
