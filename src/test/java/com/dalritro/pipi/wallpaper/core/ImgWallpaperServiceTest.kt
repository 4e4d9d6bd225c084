package com.dalritro.pipi.wallpaper.core

import android.app.Activity
import android.content.ComponentName
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.view.Surface
import android.view.SurfaceHolder
import com.blankj.utilcode.util.ScreenUtils
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import com.dalritro.pipi.wallpaper.home.bean.LocalPathBean

/** A static picture as live wallpaper: the picker is asked for ImgWallpaperService, whose engine draws the picture to cover the screen. */
@RunWith(RobolectricTestRunner::class)
class ImgWallpaperServiceTest {
    private val drawn = mutableListOf<Bitmap>()

    // the host's surface holders give no canvas: this one hands out a canvas that records what is drawn
    private val holder = object : SurfaceHolder {
        override fun lockCanvas(): Canvas = object : Canvas() {
            override fun drawBitmap(bitmap: Bitmap, left: Float, top: Float, paint: Paint?) { drawn += bitmap }
        }
        override fun lockCanvas(dirty: Rect?) = lockCanvas()
        override fun unlockCanvasAndPost(canvas: Canvas?) {}
        override fun addCallback(callback: SurfaceHolder.Callback?) {}
        override fun removeCallback(callback: SurfaceHolder.Callback?) {}
        override fun isCreating() = false
        override fun setType(type: Int) {}
        override fun setFixedSize(width: Int, height: Int) {}
        override fun setSizeFromLayout() {}
        override fun setFormat(format: Int) {}
        override fun setKeepScreenOn(screenOn: Boolean) {}
        override fun getSurfaceFrame() = Rect()
        override fun getSurface(): Surface? = null
    }

    /** Saves a red picture of the given size and applies it as the wallpaper from an activity. */
    private fun applyPicture(width: Int, height: Int): Activity {
        val act = Robolectric.buildActivity(Activity::class.java).setup().get()
        val file = File(act.filesDir, "pic.png")
        file.outputStream().use {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.RED) }
                .compress(Bitmap.CompressFormat.PNG, 100, it)
        }
        ImgWallpaperService.applyWallpaper(act, WallPaperBean().apply { localPathBean = LocalPathBean(file.path) })
        return act
    }

    @Test
    fun aPictureGoesToThePickerAndItsEngineDrawsItOverTheScreen() {
        val act = applyPicture(10, 20)
        val started = shadowOf(act).nextStartedActivityForResult
        assertEquals(ImgWallpaperService.REQUEST_CODE, started.requestCode)
        assertEquals(ComponentName(act, ImgWallpaperService::class.java),
            started.intent.extras!!.keySet().map { started.intent.extras!!.get(it) }.single { it is ComponentName })

        val service = Robolectric.buildService(ImgWallpaperService::class.java).create().get()
        service.onCreateEngine().onSurfaceCreated(holder)
        assertEquals(1, drawn.size)
        // a tall picture is scaled to the screen's width and covers its height
        assertEquals(ScreenUtils.getScreenWidth(), drawn[0].width)
        assertEquals(ScreenUtils.getScreenWidth() * 2, drawn[0].height)
        assertTrue(drawn[0].height >= ScreenUtils.getScreenHeight())
    }

    @Test
    fun aWidePictureIsScaledToTheScreensHeightAndShowsItsMiddle() {
        applyPicture(30, 10)

        val service = Robolectric.buildService(ImgWallpaperService::class.java).create().get()
        service.onCreateEngine().onSurfaceCreated(holder)
        val bitmap = drawn.single()
        // a picture far wider than the screen covers its height, and the part drawn is its middle
        assertEquals(ScreenUtils.getScreenHeight(), bitmap.height)
        assertTrue(bitmap.width >= ScreenUtils.getScreenWidth() && bitmap.width < ScreenUtils.getScreenWidth() * 3 / 2)
        val source = shadowOf(bitmap)
        assertTrue(source.createdFromX > 0)
        assertEquals(30, source.createdFromX * 2 + source.createdFromWidth)
    }
}
