/*
 * Bound service that shows a full-screen overlay window for the charge animation through its inner
 * binder. Binding creates a fresh ChargeBinder and keeps it in a field. The service starts
 * MyForegroundService on creation and releases the binder's overlay on destroy. The binder tracks
 * attachment with an integer state (0 idle, 1 attached). showOverlay builds the float view from
 * ChargeManager, adds it to the WindowManager with lazily built layout params and starts cached
 * video playback, while removeOverlay detaches the view and resets the state.
 */
package com.dalritro.pipi.wallpaper.charge

import android.app.Service
import android.content.Intent
import android.content.res.Resources
import android.graphics.PixelFormat
import android.os.Binder
import android.os.Build
import android.os.IBinder
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.home.bean.WallPaperBean
import unnamed.EventTracker
import unnamed.StringDecoder

class ChargeAnimServices : Service() {

    /**
     * Holds only the most recent binder: each onBind replaces it, and onDestroy releases only that
     * one.
     */
    var binder: ChargeBinder? = null

    override fun onBind(intent: Intent): IBinder? {
        binder = ChargeBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()

        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removes any overlay still attached, so the window does not outlive the service.
        binder?.release()
    }

    override fun onStartCommand(i: Intent, flags: Int, startId: Int): Int {
        return super.onStartCommand(i, flags, startId)
    }

    inner class ChargeBinder : Binder() {

        private var overlayView: ViewGroup? = null
        var wallPaperBean: WallPaperBean? = null
        /**
         * 0 means no overlay, 1 means an overlay was requested and added; isAttached and isIdle
         * both read this.
         */
        private var state = 0
        private val winManager by lazy {
            application.getSystemService(StringDecoder.decode("")) as WindowManager
        }
        private val wmParams: WindowManager.LayoutParams by lazy {
            WindowManager.LayoutParams().apply {
                // The window type depends on API level: TYPE_APPLICATION_OVERLAY from O onward,
                // TYPE_PHONE before.
                type = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                else
                    WindowManager.LayoutParams.TYPE_PHONE

                // The window takes no focus, lets touches outside it reach windows behind, and is
                // laid out over the whole screen area.
                flags = (WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                        or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        or WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
                format = PixelFormat.TRANSPARENT
                // Width is the raw display width from the system resources, not from the app's
                // window metrics.
                width = Resources.getSystem().displayMetrics.widthPixels
                // From LOLLIPOP on, the height fills the parent; on API 18 to 20 it is computed;
                // on older versions it wraps content.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    height = WindowManager.LayoutParams.MATCH_PARENT
                else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    // Example: a 1920 px display with a 48 px first dimension and a 96 px
                    // navigation_bar_height gives 1920 - 48 - 96 = 1776; an identifier that is not
                    // found leaves its value at 0 and subtracts nothing.
                    var statusHeight = 0
                    var result = 0
                    var resourceId = Resources.getSystem()
                        .getIdentifier(StringDecoder.decode("‌‍⁤​⁡​⁤​‍"), "dimen", StringDecoder.decode("​⁢​⁡​⁢‌‍"))
                    if (resourceId > 0) {
                        result =
                            Resources.getSystem().getDimensionPixelSize(resourceId)
                    }
                    resourceId =
                        Resources.getSystem().getIdentifier("navigation_bar_height", "dimen", "android")
                    if (resourceId > 0) {
                        statusHeight =
                            Resources.getSystem().getDimensionPixelSize(resourceId)
                    }
                    height =
                        Resources.getSystem().displayMetrics.heightPixels - result - statusHeight
                } else {
                    height = WindowManager.LayoutParams.WRAP_CONTENT
                }
                // Zero disables window animations for the overlay.
                windowAnimations = 0
            }
        }

        private fun isAttached(): Boolean {
            return state == 1
        }

        fun removeOverlay() {
            // The view is hidden first and then removed. Both blocks are skipped when there is no
            // overlay, and state returns to 0 either way, so repeated calls do nothing extra.
            overlayView?.run {
                visibility = View.GONE
            }
            overlayView?.run {
                winManager.removeView(overlayView)
            }
            overlayView = null
            state = 0
        }

        fun isIdle(): Boolean {
            return state == 0
        }

        fun release() {
            removeOverlay()
        }

        fun showOverlay() {
            try {
                EventTracker.report(StringDecoder.decode(""),
                    EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), position = StringDecoder.decode(""))
                )
                // State is set to 1 before the view is built, so a second call while attached
                // returns right after the report without adding another view.
                if (isAttached()) {
                    return
                } else {
                    state = 1
                }

                // A new float view is built on each attach, added with the lazily built wmParams,
                // and then ChargeManager starts the cached video.
                overlayView = ChargeManager.createFloatView(this@ChargeAnimServices.applicationContext)

                winManager.addView(overlayView, wmParams)

                ChargeManager.playCachedVideo(this@ChargeAnimServices.application)
            } catch (e: Exception) {
            }
        }

        /**
         * Lets the binding client reach the outer service instance.
         */
        fun getService(): ChargeAnimServices {
            return this@ChargeAnimServices
        }
    }
}
