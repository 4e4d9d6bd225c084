/*
 * Both tests run downloads through FileDownloader's service. Before each test that service is
 * created by Robolectric and registered as the binder for its component, alongside StandInServer,
 * whose base URL prefixes the media address. Results arrive from background threads, so waitFor
 * polls with main-looper idles. The first test checks the PNG lands at wallpaperLocalPath. The
 * second pre-writes a video there and checks that a MediaStore video row is inserted.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.liulishuo.filedownloader.services.FileDownloadService
import android.os.Looper
import android.provider.MediaStore
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import standin.StandInServer
import unnamed.DownloadCallback2

/** The detail page's download takes the wallpaper from the server's media URL and keeps it where the set-up steps look for it; a downloaded video is added to the gallery. */
@RunWith(RobolectricTestRunner::class)
class DetailDownloadTest {
    /**
     * Returned by start and joined directly to "media/...", so it must end with a slash.
     */
    private lateinit var base: String
    @Before fun start() {
        base = StandInServer.start()
        // the host hands bound services no binder of their own: give FileDownloader's service its one
        val app = RuntimeEnvironment.getApplication()
        val service = Robolectric.buildService(FileDownloadService.SeparateProcessService::class.java).create().get()
        // Must be registered before any download, or the downloader gets no binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
            ComponentName(app, FileDownloadService.SeparateProcessService::class.java), service.onBind(Intent()))
    }
    @After fun stop() = StandInServer.stop()

    /**
     * Returns silently after 15 s. The assertions that follow report the timeout.
     */
    private fun waitFor(done: () -> Boolean) {
        val deadline = System.currentTimeMillis() + 15_000
        while (!done() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    @Test
    fun aWallpaperIsDownloadedFromItsMediaUrlToItsLocalPath() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        // downloadUrl and wallpaperImg point at the same file, so whichever one the helper reads
        // gives the same result.
        val bean = WallPaperBean().apply { id = 1; wallpaperType = 1; downloadUrl = "${base}media/wp1.png"; wallpaperImg = "${base}media/wp1.png" }
        // The callbacks are empty: the test watches the file on disk instead.
        DownloadHelper.download(act, bean, object : DownloadCallback2<WallPaperBean> {
            override fun onSuccess(t: WallPaperBean) {}
            override fun onFailure() {}
        })
        // FileDownloader's service writes under a temporary name and renames the finished file
        val file = File(WallPaperModuleHelper.wallpaperLocalPath(act, bean))
        waitFor { file.exists() }
        assertTrue(file.length() > 0)
        // 0x89 is the first byte of the PNG signature.
        assertEquals(0x89, file.readBytes()[0].toInt() and 0xff) // a PNG
    }

    @Test
    fun aDownloadedVideoIsAddedToTheGallery() {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val bean = WallPaperBean().apply { id = 2; wallpaperType = 0 }
        // With the file already at its local path, no fetch is needed before the gallery save.
        File(WallPaperModuleHelper.wallpaperLocalPath(act, bean)).apply { parentFile?.mkdirs() }.writeBytes(ByteArray(64))
        DownloadHelper.downloadWallpaper(act, bean, {}, 0)
        // the host's media store keeps no rows: the test stops at the row the saver adds
        val resolver = shadowOf(act.contentResolver)
        waitFor { resolver.insertStatements.isNotEmpty() }
        // single() also requires that exactly one insert was made.
        assertEquals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, resolver.insertStatements.single().uri)
    }
}
