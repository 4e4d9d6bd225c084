/*
 * Runs a jbox2d world with zero gravity, in which each DragItem is a dynamic circle inside a chain
 * loop around the surface. setDensity and setViewport must come before layout, because the radius
 * and the walls depend on them. layout creates or re-clamps a body, clear advances the world by
 * one 1/60 s step, and update maps each body onto the renderers' plane. The world measures in
 * meters at 50 pixels per meter, with y growing downward, while y on the plane grows upward.
 */
package unnamed

import org.jbox2d.collision.shapes.ChainShape
import org.jbox2d.collision.shapes.CircleShape
import org.jbox2d.common.Vec2
import org.jbox2d.dynamics.Body
import org.jbox2d.dynamics.BodyDef
import org.jbox2d.dynamics.BodyType
import org.jbox2d.dynamics.FixtureDef
import org.jbox2d.dynamics.World
import kotlin.math.tan

/**
 * The falling elements' physics: each [DragItem] is a round jbox2d body held inside walls at the
 * screen's edges; the tilt pushes the bodies, each frame steps the world, and [update] places the
 * element where its body is, on the plane that the renderers draw the elements in.
 */
class SceneGraph {

    companion object {
        private const val PIXELS_PER_METER = 50f
        private const val ELEMENT_RADIUS_DP = 24f
        private const val FRAME_SECONDS = 1f / 60f

        // the renderers draw the elements at z = -1 moved by (0, -1.5, -5), seen with a 45° field of view
        private const val PLANE_Y_OFFSET = 1.5f
        /**
         * This is half the plane's visible height. The plane sits 6 units from the eye (5 + 1), so
         * with a 45° field of view it is 6 × tan(22.5°) ≈ 2.49.
         */
        private val PLANE_HALF_HEIGHT = 6f * tan(Math.toRadians(22.5)).toFloat()
    }

    private val world = World(Vec2(0f, 0f))
    private var walls: Body? = null
    private var density = 1f
    private var width = 0
    private var height = 0

    fun setDensity(density: Float) {
        this.density = density
    }

    /** Puts the walls at the edges of a [width] x [height] pixel surface. */
    fun setViewport(width: Int, height: Int) {
        this.width = width
        this.height = height
        // The old loop is destroyed first, so a resize leaves exactly one set of walls.
        walls?.let { world.destroyBody(it) }
        val w = width / PIXELS_PER_METER
        val h = height / PIXELS_PER_METER
        val shape = ChainShape()
        // On a 1080 × 1920 pixel surface, the loop runs to (21.6, 38.4) meters.
        shape.createLoop(arrayOf(Vec2(0f, 0f), Vec2(w, 0f), Vec2(w, h), Vec2(0f, h)), 4)
        walls = world.createBody(BodyDef()).apply { createFixture(shape, 0f) }
    }

    /** Gives [item] its body: at its place in dp the first time, kept inside the walls after. */
    fun layout(item: DragItem) {
        // 24 dp at density 3 is 72 px, so the radius is 1.44 m.
        val radius = ELEMENT_RADIUS_DP * density / PIXELS_PER_METER
        val body = item.anchor
        if (body != null) {
            val p = body.position
            // An existing body is moved back inside the walls, for example after the viewport
            // shrank, and its angle is reset to 0.
            body.setTransform(Vec2(clamp(p.x, radius, width / PIXELS_PER_METER - radius),
                clamp(p.y, radius, height / PIXELS_PER_METER - radius)), 0f)
            return
        }
        val def = BodyDef()
        def.type = BodyType.DYNAMIC
        // item.x and item.y are read as dp here, and update later overwrites them with plane
        // coordinates, so only the first layout of an item uses them.
        def.position.set(item.x * density / PIXELS_PER_METER, item.y * density / PIXELS_PER_METER)
        def.linearDamping = 0.5f
        val fixture = FixtureDef()
        fixture.shape = CircleShape().apply { m_radius = radius }
        fixture.density = 1f
        fixture.friction = 0.3f
        fixture.restitution = 0.2f
        item.attachAnchor(world.createBody(def).apply { createFixture(fixture) })
    }

    /** Starts a frame: moves the bodies on by one frame's time. */
    fun clear() {
        // Each step uses 6 velocity iterations and 2 position iterations.
        world.step(FRAME_SECONDS, 6, 2)
    }

    /** Places [item] where its body is, in the renderers' coordinates. */
    fun update(item: DragItem) {
        val body = item.anchor ?: return
        // Before setViewport, height is 0 and the division below would divide by zero, so the item
        // keeps its last place.
        if (height == 0) return
        val half = height / 2f
        // Both axes are scaled by half the height, so the plane keeps the screen's aspect ratio.
        // For example, a body at the centre of a 1080 × 1920 surface gives x 0 and y 1.5.
        item.x = (body.position.x * PIXELS_PER_METER - width / 2f) / half * PLANE_HALF_HEIGHT
        item.y = (half - body.position.y * PIXELS_PER_METER) / half * PLANE_HALF_HEIGHT + PLANE_Y_OFFSET
    }

    /** Pushes [item] as a tilt of ([x], [y]) in screen directions (y down) would. */
    fun applyTilt(x: Float, y: Float, item: DragItem) {
        val body = item.anchor ?: return
        // Scaling by the mass makes the force an acceleration of (x, y) m/s², whatever the body's
        // size.
        body.applyForceToCenter(Vec2(x, y).mulLocal(body.mass))
    }

    /**
     * When the surface is smaller than the circle, max falls below min. The value is then pinned
     * at min rather than letting coerceIn throw.
     */
    private fun clamp(v: Float, min: Float, max: Float) = if (max < min) min else v.coerceIn(min, max)
}
