/*
 * Checks that layout places a DragItem by its dp position and that a steady tilt moves it until
 * the floor or a wall holds it one radius from that edge.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import kotlin.math.tan

class SceneGraphTest {

    /**
     * Scene units spanned by the 1000px between mid-screen and the top or bottom edge of the
     * 2000px viewport, about 2.485, so 1px is about 0.00249 units.
     */
    private val halfHeight = 6f * tan(Math.toRadians(22.5)).toFloat()

    private fun run(scene: SceneGraph, item: DragItem, tiltX: Float, tiltY: Float, frames: Int) {
        repeat(frames) {
            scene.applyTilt(tiltX, tiltY, item)
            scene.clear()
            scene.update(item)
        }
    }

    @Test
    fun tiltMovesTheElementUntilTheEdgesHoldIt() {
        val scene = SceneGraph()
        scene.setDensity(2f)
        scene.setViewport(1000, 2000)
        val item = DragItem(250f, 200f, 7)
        scene.layout(item)
        scene.update(item)
        // 250dp, 200dp at density 2: 500px, 400px -> centre column, a fifth down the screen
        assertEquals(0f, item.x, 1e-4f)
        // 400 of 2000px is 0.2 down the screen, so the item sits 1 - 2 × 0.2 = 0.6 halfHeight
        // above mid-screen; adding the 1.5 offset gives about 2.991.
        assertEquals(0.6f * halfHeight + 1.5f, item.y, 1e-4f)

        run(scene, item, 0f, 9.8f * 3.5f, 600)
        // resting on the floor: the bottom edge (-halfHeight + 1.5) plus its radius of 48px
        assertEquals(-halfHeight + 1.5f + 48f / 1000f * halfHeight, item.y, 0.02f)

        // tipped onto its left side it rolls left (x falls) until the left wall holds it
        run(scene, item, -9.8f * 3.5f, 0f, 30)
        assertTrue(item.x < 0f)
        run(scene, item, -9.8f * 3.5f, 0f, 600)
        // The wall is 500px left of centre, -0.5 × halfHeight ≈ -1.243, and the 48px radius adds
        // about 0.119, so x rests near -1.123.
        assertEquals(-0.5f * halfHeight + 48f / 1000f * halfHeight, item.x, 0.02f)
    }
}
