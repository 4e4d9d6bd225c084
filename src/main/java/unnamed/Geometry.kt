/*
 * Point2 is an immutable pair of floats with no behavior.
 */
package unnamed

/** Plain geometry values of the GL renderers. */
object Geometry {
    class Point2(val x: Float, val y: Float)
}
