package com.dalritro.pipi.wallpaper.make

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.magic.MagicWallpaperService
import com.dalritro.pipi.wallpaper.make.landing.MakeLandingActivity
import com.dalritro.pipi.wallpaper.make.magic.MakeMagicActivity
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.services.FileDownloadService
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer

/**
 * Magic / landing from a photo: the maker fetches a template from the server, downloads its
 * elements and shows the effect over the photo. Magic's set button sends the chooser naming the
 * magic service (request 300). Landing's set asks the wallpaper service by a hidden name (null):
 * its test stops at the preview.
 */
@RunWith(RobolectricTestRunner::class)
class MakeMagicTest {
    private val app = RuntimeEnvironment.getApplication()
    private val photo = File(app.cacheDir, "photo.png").apply {
        outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }

    @Before fun start() {
        StandInServer.start()
        // the downloader is one per process: it is handed this test's app and its service, bound here as the host would
        FileDownloader.setup(app)
        val binder = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get().onBind(Intent())
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, FileDownloadService.SeparateProcessService::class.java), binder)
    }
    @After fun stop() {
        StandInServer.stop()
        FileDownloader.getImpl().unBindService()
    }

    @Test
    fun magicShowsTheTemplatesEffectAndSetSendsTheChooserNamingTheMagicService() {
        // the server's template (Magic 1) has its two elements in the cache already: nothing to download
        for (material in listOf("m41_1", "m41_2")) photo.copyTo(File(app.externalCacheDir, material))
        val maker = MakeRun.open(MakeMagicActivity::class.java, photo, "image/png")
        val effect = maker.findViewById<ViewGroup>(R.id.makeMagicView)
        MakeRun.idleUntil { effect.childCount > 0 }
        assertEquals(1, effect.childCount)
        while (shadowOf(maker).nextStartedActivityForResult != null) Unit

        maker.findViewById<View>(R.id.tvSetWallpaper).performClick()
        var sent = shadowOf(maker).nextStartedActivityForResult
        MakeRun.idleUntil { sent = sent ?: shadowOf(maker).nextStartedActivityForResult; sent != null }
        assertEquals(300, sent!!.requestCode)
        assertEquals(ComponentName(app, MagicWallpaperService::class.java), sent!!.intent.getParcelableExtra<ComponentName>(""))
    }

    @Test
    fun landingShowsTheTemplatesElementsOverThePhoto() {
        val maker = MakeRun.open(MakeLandingActivity::class.java, photo, "image/png")
        val effect = maker.findViewById<ViewGroup>(R.id.makeLandingView)
        MakeRun.idleUntil { effect.childCount > 0 }
        assertEquals(1, effect.childCount)
        val elements = maker.findViewById<View>(R.id.makeLandingInclude).findViewById<View>(R.id.recyclerViewElements)
        assertEquals(View.VISIBLE, elements.visibility)
    }
}
