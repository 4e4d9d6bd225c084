/*
 * Runs a live wallpaper whose engine draws with OpenGL ES 2 through SensorGlRenderer. When its
 * surface is created, the engine builds the renderer and an inner GLSurfaceView whose getHolder
 * returns the engine's own surfaceHolder, so GL output goes to the wallpaper surface. Visibility
 * changes then pause and resume that view's rendering.
 */
package com.dalritro.pipi.wallpaper.landing.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.SurfaceHolder

import unnamed.SensorGlRenderer

open class LandingService : WallpaperService() {

    /**
     * Each onCreateEngine call replaces this field, so it holds only the most recently created
     * engine.
     */
    private var engine: LandingEngine? = null

    override fun onCreateEngine(): Engine {
        engine = LandingEngine()
        return engine!!
    }

    inner class LandingEngine : Engine() {
        private var surfaceView: LandingSurfaceView? = null
        private var renderer: SensorGlRenderer? = null

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = SensorGlRenderer(applicationContext)
            surfaceView = LandingSurfaceView(applicationContext)
            // GLSurfaceView requires the client version to be set before setRenderer, which starts
            // the render thread.
            surfaceView?.setEGLContextClientVersion(2)
            surfaceView?.setRenderer(renderer)
        }

        /**
         * Before onSurfaceCreated, surfaceView is null and these calls do nothing.
         */
        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class LandingSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

            // Render into the wallpaper engine's surface instead of this view's own
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
