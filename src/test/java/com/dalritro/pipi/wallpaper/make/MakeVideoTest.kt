/*
 * Walks the whole video path. It grants the media permissions, opens MakeSelectorActivity, clicks
 * its video item, and then feeds a LocalMedia pick straight to the selector's SelectorCallback in
 * place of the gallery. The start recorded for the video maker is used to build it. After clicking
 * set, the test polls for up to five seconds for the chooser start and compares the copied file
 * byte for byte with the source.
 */
package com.dalritro.pipi.wallpaper.make

import android.Manifest
import android.content.ComponentName
import android.os.Looper
import android.view.View
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.make.video.MakeVideoActivity
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.luck.picture.lib.PictureSelectorActivity
import com.luck.picture.lib.entity.LocalMedia
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import unnamed.MakeRouter
import unnamed.MediaRequestCodes

/**
 * The chooser's video item opens the gallery; the gallery's pick (a local file) opens the video
 * maker, whose set button copies the video into the app's files and sends the live-wallpaper
 * chooser naming the video service (request 500).
 */
@RunWith(RobolectricTestRunner::class)
class MakeVideoTest {

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun aPickedVideoIsCopiedAndTheChooserNamesTheVideoService() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO)
        val selector = Robolectric.buildActivity(MakeSelectorActivity::class.java).setup().get()
        selector.findViewById<View>(R.id.makeVideo).performClick()
        assertEquals(PictureSelectorActivity::class.java.name, shadowOf(selector).nextStartedActivity.component?.className)

        // Each byte equals its index (0..63), so a copy with wrong order or length fails the
        // content comparison.
        val video = File(app.cacheDir, "clip.mp4").apply { writeBytes(ByteArray(64) { it.toByte() }) }
        val picked = LocalMedia().apply { id = 9; path = video.path; mimeType = "video/mp4"; size = video.length() }
        // Calls the callback with what the gallery result would carry: the pick, the video request
        // codes and the target maker class.
        selector.SelectorCallback().call(MakeRouter.MediaSelection(arrayListOf(picked), MediaRequestCodes.ofVideo(), MakeVideoActivity::class.java))
        val opened = shadowOf(selector).nextStartedActivity
        assertEquals(MakeVideoActivity::class.java.name, opened.component?.className)

        // The recorded intent is reused as is, so the maker receives exactly the extras the
        // selector put in.
        val maker = Robolectric.buildActivity(MakeVideoActivity::class.java, opened).setup().get()
        idle()
        while (shadowOf(maker).nextStartedActivityForResult != null) Unit // the starts above
        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        // Polls for up to 5000 ms, sleeping 20 ms and idling each turn, until the set button's
        // start appears.
        val deadline = System.currentTimeMillis() + 5000
        var sent = shadowOf(maker).nextStartedActivityForResult
        while (sent == null && System.currentTimeMillis() < deadline) { Thread.sleep(20); idle(); sent = shadowOf(maker).nextStartedActivityForResult }

        assertEquals(500, sent.requestCode)
        assertEquals(ComponentName(app, VideoWallpaperService::class.java), sent.intent.getParcelableExtra<ComponentName>(""))
        // outputFileName is read from the maker itself, so the check does not depend on how the
        // name is built.
        val copy = File(app.getExternalFilesDir(""), maker.outputFileName)
        assertTrue(copy.readBytes().contentEquals(video.readBytes()))
    }
}
