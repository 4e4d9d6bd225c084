/*
 * Draws the text of one lock-grid cell on a Canvas; draw only forwards its arguments to
 * drawCellText, so an implementer writes drawCellText and both names then work.
 */
package unnamed

import android.graphics.Canvas
import com.dalritro.pipi.wallpaper.textlock.widget.LockViewMode

/** 画格子里的文字 */
interface CellTextDrawer {
    fun drawCellText(canvas: Canvas, n: LockCell, isSelected: Boolean, mode: LockViewMode, code: Int)

    fun draw(canvas: Canvas, cell: LockCell, isSelected: Boolean, mode: LockViewMode, code: Int) =
        drawCellText(canvas, cell, isSelected, mode, code)
}
