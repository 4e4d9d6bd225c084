/*
 * Shows a preview of a picture wallpaper and sets it. The chosen image is scaled, blurred and
 * layered back over the original before it is displayed. Applying the wallpaper hands the same
 * file path to WallPaperModuleHelper. The other overrides supply MakeBaseActivity with decoded
 * strings, a 10 MiB size limit, the layout and wallpaper type 1.
 */
package com.dalritro.pipi.wallpaper.make.picture

import android.view.View
import android.widget.ImageView
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.detail.WallPaperModuleHelper
import com.dalritro.pipi.wallpaper.make.MakeBaseActivity
import unnamed.Prefs
import unnamed.StringDecoder
import java.io.IOException

class MakePictureActivity : MakeBaseActivity() {
  override fun getTitleText(): String {
    return StringDecoder.decode("")
  }

  override fun setupListeners() {
    super.setupListeners()
    val bitmap = Prefs.loadBitmap(wallpaperParameters?.path)
    // Nothing is shown if no bitmap loads from the path. Both target dimensions get the longer
    // side, so a 1080x1920 image is scaled with 1920 and 1920. It is then blurred with 20 and
    // composited with the unblurred original.
    bitmap?.let { bitmap ->
      val scaledBitmap = Prefs.scaleBitmap(bitmap,
        if (bitmap.width > bitmap.height) bitmap.width else bitmap.height,
        if (bitmap.width > bitmap.height) bitmap.width else bitmap.height)
      val blurBitmap = Prefs.blur(this@MakePictureActivity, scaledBitmap, 20)
      val modifyBitmap = Prefs.composite(blurBitmap, bitmap)
      (findViewCached(R.id.ivDetail) as ImageView).setImageBitmap(modifyBitmap)
    }


  }

  override fun getPageName(): String {
    return StringDecoder.decode("")
  }

  override fun getSourceName(): String {
    return StringDecoder.decode("")
  }

  @Throws(IOException::class)
  override fun loadDownloadedContent() {
    WallPaperModuleHelper.setWallpaperFromFile(this, wallpaperParameters?.path)
  }

  override fun getEventName(): String {
    return StringDecoder.decode("")
  }

  override fun getFilePrefix(): String {
    return StringDecoder.decode("")
  }

  /**
   * 10 * 1024 gives the Int 10240, and multiplying by 1024L turns the result into a Long of
   * 10,485,760 bytes.
   */
  public override fun getMaxSizeBytes(): Long = 10 * 1024 * 1024.toLong()


  public override fun getLayoutId(): Int = R.layout.activity_make_picture
  override fun clearViewCache() = cachedViews.clear()
  /**
   * On a miss, the non-local return exits findViewCached with null before anything is stored. Only
   * found views are cached, so a missing id is looked up again on the next call.
   */
  override fun findViewCached(viewId: Int): View? {
    return cachedViews.getOrPut(viewId) {
      findViewById<View>(viewId) ?: return null
    }
  }

  private val cachedViews = mutableMapOf<Int, View>()
  override fun getWallpaperType(): Int {
    return 1
  }
}
