/*
 * Gives the app one named SPUtils store and a sampled image decoder that first reads only the
 * image's bounds and then decodes once with a power-of-two sample size.
 */
package unnamed

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.blankj.utilcode.util.SPUtils

/** 应用自己的一份 SharedPreferences，以及读取本地图片 */
object AppStorage {
    private const val NAME = "app_storage"

    fun getPrefs(): SPUtils = SPUtils.getInstance(NAME)

    fun prefs(): SPUtils = getPrefs()

    /** 按 [reqSize] 采样读取图片：较短边不小于 reqSize 时尽量缩小，读不出时返回 null */
    fun decodeScaledBitmap(path: String?, reqSize: Int): Bitmap? {
        if (path.isNullOrEmpty()) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        val shortSide = minOf(bounds.outWidth, bounds.outHeight)
        // Example: a 4000x3000 image with reqSize 1000 has a short side of 3000; 3000/2=1500
        // passes, 3000/4=750 fails, so sample is 2. A reqSize of zero or less keeps sample 1.
        while (reqSize > 0 && shortSide / (sample * 2) >= reqSize) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }
}
