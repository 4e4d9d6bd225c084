/*
 * Holds only an empty marker interface, so any object can act as the callback.
 */
package unnamed

/** What the 3D preview renders: made by [GravityRenderFactory] and handed to [Renderer4D]. */
object RendererCallbacks {
    interface Callback
}
