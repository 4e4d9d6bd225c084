/*
 * Forwards rendering to the set PictureRenderer's draw; before setCamera is called, render and
 * prepare do nothing.
 */
package unnamed

/** Lights the scene's backdrop: draws the picture that its camera ([PictureRenderer]) has set up. */
class LightRenderer {
    private var camera: PictureRenderer? = null

    fun setCamera(camera: PictureRenderer) {
        this.camera = camera
    }

    fun render() {
        camera?.draw()
    }

    fun prepare() = render()
}
