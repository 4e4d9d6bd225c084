/*
 * Drives the magic preview page from a user-made effect bean through its set button and checks the
 * wallpaper chooser it starts. It then builds the magic service to show that it yields an engine.
 * The bean travels as the intent's "magic_bean" extra. The main looper is idled after set-up and
 * again after the click, so posted work runs before each check.
 */
package com.dalritro.pipi.wallpaper.magic

import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.home.bean.MagicBean
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MagicSetWallpaperTest {

    @Test
    fun setFromPreviewSendsTheChooserNamingTheMagicServiceWhoseEngineAttaches() {
        val app = RuntimeEnvironment.getApplication()
        val bean = MagicBean().apply { id = 7; userMake = true }
        val intent = Intent(app, MagicPreviewActicity::class.java).putExtra("magic_bean", bean)
        val activity = Robolectric.buildActivity(MagicPreviewActicity::class.java, intent).setup().get()
        shadowOf(Looper.getMainLooper()).idle()

        // nothing to download (the user's own effect): the preview shows and the button is enabled
        assertEquals(1, activity.findViewById<ViewGroup>(R.id.magicPreviewView).childCount)
        val set = activity.findViewById<View>(R.id.magicSetWallpaper)
        assertTrue(set.isEnabled)
        set.performClick()
        shadowOf(Looper.getMainLooper()).idle()

        // Pops the oldest start-for-result the shadow recorded; request code 300 is the one the
        // set button's chooser uses.
        val sent = shadowOf(activity).nextStartedActivityForResult
        assertEquals(300, sent.requestCode)
        val component = sent.intent.getParcelableExtra<ComponentName>("")
        assertEquals(ComponentName(app, MagicWallpaperService::class.java), component)

        // The chooser only names the service, so building it and calling onCreateEngine checks
        // that the named service produces an engine.
        val service = Robolectric.buildService(MagicWallpaperService::class.java).create().get()
        assertNotNull(service.onCreateEngine())
    }
}
