/*
 * Covers the playlist built by MulticlassWallpaperSetHelper. Each added wallpaper is first given a
 * saved file at the helper's local path. Adding them must fill the set in order, move currentIndex
 * to the newest, switch VideoWallpaperService to MULTICLASS, and open the picker. Once the list
 * holds ten, an eleventh is not added; the playlist page opens instead. The last test checks that
 * a video detail page pauses its player while stopped and resumes it on return.
 */
package com.dalritro.pipi.wallpaper.detail

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import com.blankj.utilcode.util.GsonUtils
import com.dalritro.pipi.wallpaper.core.VideoWallpaperService
import com.dalritro.pipi.wallpaper.core.WallpaperMode
import com.dalritro.pipi.wallpaper.detail.activity.MulticlassWallpaperAct
import com.dalritro.pipi.wallpaper.detail.activity.MultiWallpaperDetailAct
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The multi-wallpaper playlist: each added (downloaded) video joins the set that the video service rotates through. */
@RunWith(RobolectricTestRunner::class)
class MulticlassWallpaperTest {
    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    private val act = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Writes a small file at the helper's path so the wallpaper counts as downloaded.
     */
    private fun downloaded(id: Int) = WallPaperBean().apply {
        this.id = id
        File(WallPaperModuleHelper.wallpaperLocalPath(act, this)).apply { parentFile?.mkdirs() }.writeBytes(ByteArray(8))
    }

    @Test
    fun addedVideosFormThePlaylistThatThePickerGivesTheVideoService() {
        MulticlassWallpaperSetHelper.addWallpaper(act, downloaded(11))
        MulticlassWallpaperSetHelper.addWallpaper(act, downloaded(12))

        val set = MulticlassWallpaperSetHelper.getMulticlassWallpaperSet()!!
        assertEquals(listOf(11, 12), set.wallPapers.map { it.id })
        // currentIndex points at the latest addition: 12 at index 1.
        assertEquals(1, set.currentIndex)
        // Each added entry's localPathBean holds its saved file path.
        assertEquals(WallPaperModuleHelper.wallpaperLocalPath(act, set.wallPapers[1]), set.wallPapers[1].localPathBean?.path)
        assertEquals(WallpaperMode.MULTICLASS, VideoWallpaperService.mode)
        val started = shadowOf(act).nextStartedActivityForResult
        // The picker is started for a result with this fixed request code.
        assertEquals(50005, started.requestCode)
        assertEquals(ComponentName(act, VideoWallpaperService::class.java),
            started.intent.extras!!.keySet().map { started.intent.extras!!.get(it) }.single { it is ComponentName })
    }

    @Test
    fun aFullPlaylistSendsTheNewVideoToThePlaylistPage() {
        // Ten additions fill the playlist.
        repeat(10) { MulticlassWallpaperSetHelper.addWallpaper(act, downloaded(20 + it)) }
        // Drains every recorded start, so the next read sees only what the eleventh addition
        // starts.
        while (shadowOf(act).nextStartedActivityForResult != null) Unit

        MulticlassWallpaperSetHelper.addWallpaper(act, downloaded(40))
        // Still ten: the new video was not added.
        assertEquals(10, MulticlassWallpaperSetHelper.getMulticlassWallpaperSet()!!.wallPapers.size)
        val next = shadowOf(act).nextStartedActivityForResult
        assertEquals(MulticlassWallpaperAct::class.java.name, next.intent.component?.className)
        // A request code of -1 marks a plain startActivity.
        assertEquals(-1, next.requestCode) // a plain start: no picker
    }

    @Test
    fun aVideosDetailPageStopsPlayingWhileItIsStoppedAndPlaysAgainOnReturn() {
        // videoUrl is the saved file's path, so the player loads the local file.
        val bean = downloaded(50).apply { videoUrl = WallPaperModuleHelper.wallpaperLocalPath(act, this) }
        val intent = Intent(act, MultiWallpaperDetailAct::class.java)
            .putExtra(MultiWallpaperDetailAct.beanExtraKey, GsonUtils.toJson(bean))
        val page = Robolectric.buildActivity(MultiWallpaperDetailAct::class.java, intent).setup()
        assertTrue(page.get().exoPlayer.playWhenReady)
        // Stopping the page must clear playWhenReady, and restart/start/resume must set it again.
        page.pause().stop()
        assertFalse(page.get().exoPlayer.playWhenReady)
        page.restart().start().resume()
        assertTrue(page.get().exoPlayer.playWhenReady)
        page.pause().stop().destroy()
    }
}
