/*
 * Live wallpaper service that draws with OpenGL ES 2.0 through a CameraRenderer. Each engine
 * builds, when its surface is created, a GLSurfaceView subclass whose getHolder returns the
 * engine's own surface holder, so GL output lands on the wallpaper surface. Visibility changes
 * resume the view, or release the renderer and pause the view, except in preview mode.
 */
package com.dalritro.pipi.wallpaper.transparent

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.CameraRenderer
import unnamed.StringDecoder

class TransparentWallpaperService2 : WallpaperService() {

    /**
     * Holds the most recently created engine; each onCreateEngine call replaces it.
     */
    private var engine: CameraEngine? = null

    override fun onCreate() {
        super.onCreate()
        Tag.printDefault(StringDecoder.decode(""))
    }

    override fun onCreateEngine(): Engine {
        Tag.printDefault(StringDecoder.decode(""))
        return CameraEngine().also {
            engine = it
        }
    }

    inner class CameraEngine : Engine() {
        private var surfaceView: CameraeEngineView? = null
        private var renderer: CameraRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder?) {
            super.onSurfaceCreated(holder)
            surfaceView = CameraeEngineView(applicationContext)
            // GLSurfaceView needs the client version set before setRenderer. Both run once per
            // surface creation.
            surfaceView!!.setEGLContextClientVersion(2)
            renderer = CameraRenderer(applicationContext, surfaceView)
            surfaceView!!.setRenderer(renderer)

        }

        override fun onVisibilityChanged(visible: Boolean) {
            if (surfaceView == null) {
                return
            }
            // In preview mode, visibility changes neither pause nor resume the view.
            if (isPreview) {
                return
            }

            if (visible) {
                surfaceView?.onResume()
            } else {
                // The renderer is released before the GL thread is paused.
                renderer?.release()
                surfaceView?.onPause()
            }
        }


        inner class CameraeEngineView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // 使用壁纸引擎自身的 SurfaceHolder 进行渲染
            override fun getHolder(): SurfaceHolder {
                // GLSurfaceView binds its EGL surface to whatever getHolder returns. The view is
                // never added to a window, so this redirects drawing to the wallpaper's surface.
                return surfaceHolder
            }

        }
    }

}
