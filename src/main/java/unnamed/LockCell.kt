package unnamed

import kotlin.math.hypot

/** 文字锁屏九宫格中的一格：序号、列、行、圆心、半径、是否被划中、格内文字 */
class LockCell(
    val id: Int,
    val column: Int,
    val row: Int,
    val centerX: Float,
    val centerY: Float,
    val radius: Float,
    var isHit: Boolean = false,
    var text: String = ""
) {
    /** 触摸点落在格子圆内 */
    fun contains(x: Float, y: Float): Boolean = hypot(x - centerX, y - centerY) <= radius
}
