/*
 * Holds a draggable item's id and its current x and y position, plus a physics body that is
 * attached later through attachAnchor.
 */
package unnamed

import org.jbox2d.dynamics.Body

class DragItem(x: Float, y: Float, val itemId: Int) {
    private var posX = x
    private var posY = y

    // 与物品绑定的物理锚点
    var anchor: Body? = null
        private set

    var x: Float
        get() = posX
        set(value) {
            this.posX = value
        }

    var y: Float
        get() = posY
        set(value) {
            this.posY = value
        }

    fun attachAnchor(body: Body) {
        anchor = body
    }
}
