/*
 * Runs a live wallpaper whose engine draws with OpenGL ES 2 through a GLSurfaceView that renders
 * into the wallpaper's own surface. When the surface is created, the engine builds a MagicRenderer
 * and the view. Touch events are then queued onto the GL thread and passed to the renderer as
 * touch positions or as a touch release. Visibility changes pause and resume the GL thread, and
 * any touch event that arrives before onSurfaceCreated has set up the view would fail on the
 * non-null assertion.
 */
package com.dalritro.pipi.wallpaper.magic.core.view

import android.content.Context
import android.opengl.GLSurfaceView
import android.service.wallpaper.WallpaperService
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.SurfaceHolder
import unnamed.MagicRenderer

open class MagicService : WallpaperService() {

    /**
     * Holds only the most recently created engine, and each onCreateEngine call replaces it.
     */
    private var engine: MagicEngine? = null

    override fun onCreateEngine(): Engine {
        engine = MagicEngine()
        return engine!!
    }



    inner class MagicEngine : Engine() {

        private var surfaceView: MagicSurfaceView? = null
        private var renderer: MagicRenderer? = null

        private fun handleTouchUp(engine: MagicEngine) {
            engine.renderer?.onTouchUp()
        }

        private fun handleTouchMove(engine: MagicEngine, event: MotionEvent) {
            engine.renderer?.onTouch(event.x, event.y)
        }

        override fun onSurfaceCreated(holder: SurfaceHolder) {
            super.onSurfaceCreated(holder)
            renderer = MagicRenderer(applicationContext)
            surfaceView = MagicSurfaceView(applicationContext)
            // GLSurfaceView needs the client version set before setRenderer, because setRenderer
            // starts the GL thread with that configuration.
            surfaceView!!.setEGLContextClientVersion(2)
            surfaceView!!.setRenderer(renderer)
        }

        override fun onTouchEvent(event: MotionEvent) {
            super.onTouchEvent(event)
            // Only down, move and up are forwarded, so other actions such as cancel never reach
            // the renderer.
            if (event.action == MotionEvent.ACTION_DOWN || event.action == MotionEvent.ACTION_MOVE) {
                // The copy is taken because the framework may reuse the original event after this
                // method returns, while the queued block runs later on the GL thread and recycles
                // the copy itself.
                val copy = MotionEvent.obtain(event)
                surfaceView!!.queueEvent { handleTouchMove(this@MagicEngine, copy); copy.recycle() }
            } else if (event.action == MotionEvent.ACTION_UP) {
                surfaceView!!.queueEvent { handleTouchUp(engine = this) }
            }
        }

        override fun onVisibilityChanged(visible: Boolean) {
            super.onVisibilityChanged(visible)
            if (visible) {
                // Resuming and pausing the GL thread here stops rendering while the wallpaper
                // cannot be seen.
                surfaceView?.onResume()
            } else {
                surfaceView?.onPause()
            }
        }

        inner class MagicSurfaceView : GLSurfaceView {

            constructor(context: Context?) : super(context)

            constructor(
                context: Context?, attrs: AttributeSet?
            ) : super(context, attrs)

            // Draws into the wallpaper engine's surface instead of a surface of its own.
            override fun getHolder(): SurfaceHolder {
                return surfaceHolder
            }
        }
    }
}
