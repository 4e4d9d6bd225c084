package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

interface LockViewRenderer {
    fun draw(canvas: Canvas, cell: LockCell, noFinger: Boolean, mode: LockViewMode, color: Int)
}
