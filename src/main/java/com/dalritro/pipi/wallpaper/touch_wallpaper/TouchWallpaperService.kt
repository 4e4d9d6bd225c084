/*
 * Live wallpaper service that draws with an OpenGL ES 2 renderer straight onto the wallpaper's
 * surface. Each new engine builds a renderer and a GLSurfaceView subclass whose holder is the
 * engine's surface holder, so GL output lands on the wallpaper. Touch down, move and up are passed
 * on as events queued onto the GL thread. Visibility changes resume or pause rendering.
 */
package com.dalritro.pipi.wallpaper.touch_wallpaper

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder

open class TouchWallpaperService : WallpaperService() {
    /**
     * Holds the engine most recently created. Each call to onCreateEngine replaces it.
     */
    private var engine: MagicEngine? = null
    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }
    inner class MagicEngine : Engine() {
        private var surfaceView : TouchSurfaceView? = null
        private var renderer : TouchWallpaperRenderer? = null
        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = TouchWallpaperRenderer(applicationContext, TouchWallpaperRenderer.Type.DESKTOP_WALLPAPER)
            surfaceView = TouchSurfaceView(applicationContext)
            // The client version has to be set before setRenderer, which starts the rendering
            // thread.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // The coordinates are copied out now because the MotionEvent isn't meant to be used
            // after onTouchEvent returns. These calls assume onSurfaceCreated has already run.
            if (event.action == MotionEvent.ACTION_MOVE || event.action == MotionEvent.ACTION_DOWN) {
                val x = event.x
                val y = event.y
                // queueEvent runs the block on the GL thread, the same thread where the renderer
                // draws.
                surfaceView!!.queueEvent {
                    try {
                        renderer?.onTouch(x, y)
                    } catch(e: Exception) {
                        e.printStackTrace()
                    }
                }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent {
                    renderer?.onTouchUp()
                }
            }
        }


        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class TouchSurfaceView : GLSurfaceView {
            constructor(context: Context?) : super(context)
            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Draw into the wallpaper engine's surface instead of the view's own one
            override fun getHolder(): SurfaceHolder {
                return this@MagicEngine.surfaceHolder
            }
        }
    }
}
