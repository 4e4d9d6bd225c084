/*
 * Constructing this engine always throws IllegalStateException from its init block, so no instance
 * is ever produced. Its overrides have empty bodies or return fixed values, except isPreviewMode,
 * which forwards to isPreview.
 */
package unnamed

import android.content.Context
import android.view.Surface
import android.view.SurfaceHolder

class WallpaperEngine(context: Context?) : BaseWallpaperEngine() {

    init {
        throw IllegalStateException(StringDecoder.decode(""))
    }

    override fun onSurfaceCreated(holder: SurfaceHolder?) {}

    override fun onDesiredSizeChanged() {}

    override fun onCommand() {}

    override fun onSurfaceDestroyed() {}

    override fun getLastDrawTime(): Long = 0L

    override fun isPreviewMode(): Boolean = isPreview()

    override fun onSurfaceRedraw(surface: Surface?) {}

    override fun onOffsetsChanged(xOffset: Float, yOffset: Float) {}

    override fun onDestroy() {}

    override fun onTapCommand() {}

    override fun onWallpaperReset() {}

    override fun isVisible(): Boolean = false
}
