/*
 * create wraps the two objects in a Scene, which carries them unchanged as a
 * RendererCallbacks.Callback.
 */
package unnamed

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.RenderObject
import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.objects.ThemesListObject

/** Pairs a 3D wallpaper's render settings with its theme for the preview renderer. */
object GravityRenderFactory {
    /**
     * Scene adds no members, which compiles only because Callback requires nothing to implement.
     */
    class Scene(val renderObject: RenderObject, val theme: ThemesListObject) : RendererCallbacks.Callback

    fun create(renderObject: RenderObject, theme: ThemesListObject): RendererCallbacks.Callback = Scene(renderObject, theme)
}
