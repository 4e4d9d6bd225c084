/*
 * Declares the callbacks that a wallpaper engine subclass must implement, plus a preview flag that
 * its creator sets. isPreview only reads that stored flag, while isPreviewMode is left to each
 * subclass, so the two answers can differ.
 */
package unnamed

import android.view.Surface
import android.view.SurfaceHolder

/** The hooks a wallpaper drawing engine answers, and whether it draws for the chooser's preview. */
abstract class BaseWallpaperEngine {
    var preview: Boolean = false

    fun isPreview(): Boolean = preview

    abstract fun onSurfaceCreated(holder: SurfaceHolder?)
    abstract fun onDesiredSizeChanged()
    abstract fun onCommand()
    abstract fun onSurfaceDestroyed()
    abstract fun getLastDrawTime(): Long
    abstract fun isPreviewMode(): Boolean
    abstract fun onSurfaceRedraw(surface: Surface?)
    abstract fun onOffsetsChanged(xOffset: Float, yOffset: Float)
    abstract fun onDestroy()
    abstract fun onTapCommand()
    abstract fun onWallpaperReset()
    abstract fun isVisible(): Boolean
}
