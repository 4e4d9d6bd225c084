package com.dalritro.pipi.wallpaper.qrcode

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import com.dalritro.pipi.wallpaper.make.MakeRun
import com.dalritro.pipi.wallpaper.qrcode.detail.view.ScalableConstraintLayout
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer
import com.dalritro.pipi.wallpaper.qrcode.detail.vm.QRCodeWpDetailVM
import com.dalritro.pipi.wallpaper.qrcode.list.bean.QRCodeWpBean
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The QR detail page's work, on its own parts (the page itself can't open: BaseVBActivity finds
 * the binding's inflate method under a hidden name): the user's QR picture goes onto the
 * template at the template's QR box (given by its centre), and saving captures the composition
 * into a file, which goes on to the gallery (the host's MediaStore, where the test stops); with no
 * template, saving answers failure.
 */
@RunWith(RobolectricTestRunner::class)
class QRCodeComposeTest {

    private fun container(): WallpaperQRContainer {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        return WallpaperQRContainer(activity).also { activity.setContentView(it, FrameLayout.LayoutParams(300, 400)) }
    }

    @Test
    fun theQrGoesOntoTheTemplatesBoxAndSaveWritesTheComposition() {
        val qrContainer = container()
        qrContainer.setQRPosition(100f, 120f, 80f, 60f, 0f)
        val qr = File(qrContainer.context.cacheDir, "qr.png").apply {
            outputStream().use { Bitmap.createBitmap(6, 6, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLACK) }.compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        qrContainer.setQrCodePath(qr.path)
        MakeRun.idleUntil(1) { false }
        assertTrue(qrContainer.isOverlayVisible())
        val overlay = qrContainer.getChildAt(1).layoutParams as FrameLayout.LayoutParams
        assertEquals(listOf(60, 90, 80, 60), listOf(overlay.leftMargin, overlay.topMargin, overlay.width, overlay.height))

        val vm = QRCodeWpDetailVM().apply { bean = QRCodeWpBean(id = 5) }
        vm.download(qrContainer)
        // the composition is written to the app's files, then handed to the gallery (MediaStore: the host's)
        val files = qrContainer.context.getExternalFilesDir(null)!!.parentFile!!
        // read only a whole file: the IO thread may still be writing it (a part-written PNG decodes as a placeholder)
        fun saved() = files.walk().firstOrNull { it.name.startsWith("5_") && String(it.readBytes().takeLast(8).toByteArray(), Charsets.ISO_8859_1).startsWith("IEND") }
            ?.let { runCatching { BitmapFactory.decodeFile(it.path) }.getOrNull() }
        var picture: Bitmap? = null
        MakeRun.idleUntil { saved().also { picture = it } != null }
        assertEquals(qrContainer.width to qrContainer.height, picture!!.width to picture!!.height)
    }

    @Test
    fun theOverlaysButtonsFollowEachNewScaleAndReturnAtOne() {
        val overlay = ScalableConstraintLayout(Robolectric.buildActivity(Activity::class.java).setup().get())
        val button = View(overlay.context).also { overlay.addView(it, ConstraintLayout.LayoutParams(100, 40)) }
        val exactly = View.MeasureSpec.makeMeasureSpec(160, View.MeasureSpec.EXACTLY)
        overlay.measure(exactly, exactly)
        overlay.layout(0, 0, 160, 160)
        val sizes = listOf(2f, 3f, 1f).map { scale ->
            overlay.scaleFactor = scale
            overlay.measure(exactly, exactly)
            button.layoutParams.width to button.layoutParams.height
        }
        assertEquals(listOf(200 to 80, 300 to 120, 100 to 40), sizes)
    }

    @Test
    fun withoutATemplateSavingFails() {
        val qrContainer = container()
        MakeRun.idleUntil(1) { false }
        val vm = QRCodeWpDetailVM()
        vm.download(qrContainer)
        MakeRun.idleUntil { vm.resultLiveData.value != null }
        assertFalse(vm.resultLiveData.value!!.result)
        assertEquals(View.GONE, qrContainer.getChildAt(1).visibility)
    }
}
