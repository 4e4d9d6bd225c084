/*
 * draw forwards every call to drawNormalCell unchanged, so an implementer supplies only that one
 * method.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 画未划中的格子 */
interface LockViewDrawer {
    fun drawNormalCell(canvas: Canvas, n: LockCell, mode: LockViewMode, code: Int)

    fun draw(canvas: Canvas, cell: LockCell, mode: LockViewMode, code: Int) = drawNormalCell(canvas, cell, mode, code)
}
