package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.view.TextureView
import com.blankj.utilcode.util.SPUtils
import java.io.File
import java.io.FileOutputStream

/**
 * The app's key-value store (utilcode's SPUtils on the default preferences), and the bitmap and
 * file helpers of the make-wallpaper screens.
 */
object Prefs {
    val spUtils: SPUtils
        get() = SPUtils.getInstance()

    @JvmStatic fun spUtils(): SPUtils = spUtils
    @JvmStatic fun sp(): SPUtils = spUtils
    @JvmStatic fun store(): SPUtils = spUtils
    @JvmStatic fun storage(): SPUtils = spUtils
    @JvmStatic fun getStore(): SPUtils = spUtils
    @JvmStatic fun getPreferences(): SPUtils = spUtils

    @JvmStatic
    fun loadBitmap(path: String?): Bitmap? = path?.takeIf { File(it).exists() }?.let { BitmapFactory.decodeFile(it) }

    @JvmStatic
    fun loadBitmap(context: Context, path: String?): Bitmap? = loadBitmap(path)

    /** Writes [bitmap] as PNG to [dir]/[name]; true when written. */
    @JvmStatic
    fun saveBitmap(bitmap: Bitmap, dir: String, name: String): Boolean = try {
        val folder = File(dir).apply { mkdirs() }
        FileOutputStream(File(folder, name)).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    } catch (e: Exception) {
        false
    }

    @JvmStatic
    fun scaleBitmap(bitmap: Bitmap, width: Int, height: Int): Bitmap =
        Bitmap.createScaledBitmap(bitmap, width, height, true)

    /** A soft copy of [bitmap]: scaled down by [radius] and back up, which blurs it. */
    @JvmStatic
    fun blur(context: Context, bitmap: Bitmap, radius: Int): Bitmap {
        val factor = radius.coerceAtLeast(1)
        val small = Bitmap.createScaledBitmap(
            bitmap, (bitmap.width / factor).coerceAtLeast(1), (bitmap.height / factor).coerceAtLeast(1), true
        )
        return Bitmap.createScaledBitmap(small, bitmap.width, bitmap.height, true)
    }

    /** [front] drawn centred on [background], scaled to fit inside it. */
    @JvmStatic
    fun composite(background: Bitmap, front: Bitmap): Bitmap {
        val result = background.copy(Bitmap.Config.ARGB_8888, true)
        val scale = minOf(result.width.toFloat() / front.width, result.height.toFloat() / front.height)
        val matrix = Matrix().apply {
            postScale(scale, scale)
            postTranslate((result.width - front.width * scale) / 2f, (result.height - front.height * scale) / 2f)
        }
        Canvas(result).drawBitmap(front, matrix, Paint(Paint.FILTER_BITMAP_FLAG))
        return result
    }

    @JvmStatic
    fun copyFile(source: String?, target: String): Boolean = try {
        val from = File(source ?: return false)
        from.exists() && from.copyTo(File(target), overwrite = true).exists()
    } catch (e: Exception) {
        false
    }

    /** Scales [view] so that a video of [videoWidth] x [videoHeight] fills it without stretching. */
    @JvmStatic
    fun fitVideoSize(view: TextureView, viewWidth: Float, viewHeight: Float, videoWidth: Int, videoHeight: Int) {
        if (viewWidth <= 0f || viewHeight <= 0f || videoWidth <= 0 || videoHeight <= 0) return
        val scale = maxOf(viewWidth / videoWidth, viewHeight / videoHeight)
        val matrix = Matrix().apply {
            setScale(videoWidth * scale / viewWidth, videoHeight * scale / viewHeight, viewWidth / 2f, viewHeight / 2f)
        }
        view.setTransform(matrix)
    }
}
