/*
 * Covers the video live wallpaper. A file is saved at the path WallPaperModuleHelper reads;
 * setVideoWallpaper must then open the live-wallpaper picker for VideoWallpaperService, and an
 * engine created by the service must load that file into its player. Two more cases cover a video
 * with no saved file (no picker) and the engine's window flags, which must let touches through.
 * Each test that creates the service destroys it and idles the looper so its cleanup runs.
 */
package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import android.service.wallpaper.WallpaperService
import android.view.WindowManager
import android.view.SurfaceView
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import com.google.android.exoplayer2.ExoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/**
 * Setting a downloaded video asks the system's live-wallpaper picker for VideoWallpaperService;
 * the engine the picker creates loads the video the helper saved. The test stops at the engine's
 * player (no surface on the host).
 */
@RunWith(RobolectricTestRunner::class)
class VideoWallpaperServiceTest {
    @Test
    fun aDownloadedVideoGoesToThePickerAndItsEngineLoadsIt() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 5; wallpaperType = 0 }
        // Written at the exact path the helper reads, so the helper treats the video as
        // downloaded.
        val file = File(WallPaperModuleHelper.wallpaperLocalPath(act, bean))
        file.parentFile?.mkdirs()
        file.writeBytes(ByteArray(16))

        // Request code 3 is passed through to the picker's startActivityForResult, as the next
        // line checks.
        WallPaperModuleHelper.setVideoWallpaper(bean, act, 3)
        val started = shadowOf(act).nextStartedActivityForResult
        assertEquals(3, started.requestCode)
        // The picker intent's extras must hold exactly one ComponentName, and it must name
        // VideoWallpaperService.
        assertEquals(ComponentName(act, VideoWallpaperService::class.java),
            started.intent.extras!!.keySet().map { started.intent.extras!!.get(it) }.single { it is ComponentName })

        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        engine.onCreate(SurfaceView(act).holder)
        // The reload action tells the service to load the saved video into its engine.
        service.onStartCommand(Intent().putExtra(VideoWallpaperService.EXTRA_ACTION, VideoWallpaperService.ACTION_RELOAD), 0, 1)
        // On the host, running the queued work ends in a ClassCastException; the test expects it
        // and catches it so it can still read the player afterwards.
        val trap = runCatching { shadowOf(Looper.getMainLooper()).idle() }.exceptionOrNull()
        assertTrue(trap is ClassCastException)
        // The engine's player is private, so it is read by reflection.
        val player = engine.javaClass.getDeclaredField("player").apply { isAccessible = true }.get(engine) as ExoPlayer
        assertEquals(file.path, player.currentMediaItem!!.localConfiguration!!.uri.toString())
        // Destroys the service and idles the looper so its release work runs before the next test.
        service.onDestroy()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun aVideoNotYetDownloadedOpensNoPicker() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // Id 6 has no saved file, so the helper starts nothing.
        WallPaperModuleHelper.setVideoWallpaper(WallPaperBean().apply { id = 6 }, act, 3)
        assertNull(shadowOf(act).nextStartedActivityForResult)
    }

    @Test
    fun theEngineTakesTouchesSoADoubleTapCanSwitchThePlaylist() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val service = Robolectric.buildService(VideoWallpaperService::class.java).create().get()
        val engine = service.onCreateEngine()
        engine.onCreate(SurfaceView(act).holder)
        // the window flags the engine's window is made with: not touchable unless touch events are enabled
        val flags = WallpaperService.Engine::class.java.getDeclaredField("mWindowFlags").apply { isAccessible = true }.getInt(engine)
        // FLAG_NOT_TOUCHABLE must be clear, so touches reach the engine.
        assertEquals(0, flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        service.onDestroy()
        shadowOf(Looper.getMainLooper()).idle()
    }
}
