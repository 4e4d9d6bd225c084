/*
 * Shows a full-screen, two-step onboarding overlay for a wallpaper and reports each view and tap
 * to EventTracker, tagged with the wallpaper id. The companion's show() is the entry point: it
 * builds the view and hands it to DialogFactory as a non-cancelable custom view, unless the shared
 * skinSelected flag is already set. onCreate picks the starting step from showType and wires the
 * buttons. The wallpaper and skin buttons close the dialog and then call the matching Listener
 * method. A tap on the blank area either moves to the skin step or closes the dialog.
 */
package com.dalritro.pipi.wallpaper.bootstrap

import android.app.Activity
import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView

import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.StringDecoder

/**
 * showType 1 starts directly on the skin step. Any other value leaves the layout's initial
 * visibility as it is and records the first analytics variant in onCreate.
 */
class AttributionNewbieBootstrapDialog(
    context: Context,
    val wallpaperId: Int,
    val listener: Listener?,
    var showType: Int = 0,
) : BaseFullScreenPopupView(context) {

    /**
     * skinSelected lives in the companion, so one flag is shared by every instance for the life of
     * the process. It is a plain field and is not stored anywhere.
     */
    companion object DialogLauncher {
        // Once the skin hint has been reached, the dialog is not shown again
        private var skinSelected: Boolean = false

        fun isSkinSelected(): Boolean {
            return skinSelected
        }

        fun setSkinSelected(skinSelected: Boolean) {
            this.skinSelected = skinSelected
        }

        /**
         * Returns without showing anything once skinSelected is true, so after the skin step has
         * been reached, later calls do nothing. This call requires a non-null listener even though
         * the constructor accepts null.
         */
        fun show(activity: Activity, wallpaperId: Int, listener: Listener, showType: Int = 0) {
            if (isSkinSelected()) {
                return
            }
            val dialog = AttributionNewbieBootstrapDialog(activity, wallpaperId, listener, showType)
            DialogFactory.DialogBuilder(activity)
                .setCancelable(false)
                .setCustomView(dialog)
                .show()
        }
    }

    /**
     * Called only after dismiss(), so the dialog is already closing when a callback runs.
     */
    interface Listener {
        fun onSetWallpaper()
        fun onSetSkin()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_attribution_newbie_bootstrap
    }

    override fun onCreate() {
        // Only the analytics call differs between the two branches, chosen by whether showType is
        // 0.
        if (showType == 0) {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    eventName = StringDecoder.decode(""),
                    category = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    refer = StringDecoder.decode(""),
                    detailId = wallpaperId.toString()
                )
            )
        } else {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    eventName = StringDecoder.decode(""),
                    category = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    refer = StringDecoder.decode(""),
                    detailId = wallpaperId.toString()
                )
            )
        }
        // Hides the wallpaper step and shows the skin step at once, and marks the flag so show()
        // will not open the dialog again.
        if (showType == 1) {
            setSkinSelected(true)
            findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
            findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
            findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
            findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
        }
        // The visibility of setWallpaper decides what a tap does. The first tap while it is
        // visible moves to the skin step, and the next tap closes the dialog. With showType 1 it
        // is already hidden, so the first tap closes the dialog.
        findViewById<LinearLayout>(R.id.blank).setOnClickListener {
            if (findViewById<TextView>(R.id.setWallpaper).visibility == View.VISIBLE) {
                findViewById<TextView>(R.id.setWallpaper).visibility = View.GONE
                findViewById<ImageView>(R.id.setWallpaperHint).visibility = View.GONE
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        eventName = StringDecoder.decode(""),
                        category = StringDecoder.decode(""),
                        type = StringDecoder.decode(""),
                        refer = StringDecoder.decode(""),
                        detailId = wallpaperId.toString()
                    )
                )
                // Two events are recorded for this one tap, back to back, before the skin views
                // are shown.
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        eventName = StringDecoder.decode(""),
                        category = StringDecoder.decode(""),
                        type = StringDecoder.decode(""),
                        refer = StringDecoder.decode(""),
                        detailId = wallpaperId.toString()
                    )
                )
                findViewById<TextView>(R.id.setSkin).visibility = View.VISIBLE
                findViewById<ImageView>(R.id.setSkinHint).visibility = View.VISIBLE
                // Reaching the skin step by tapping blank also stops later show() calls.
                setSkinSelected(true)
            } else {
                EventTracker.trackEvent(
                    StringDecoder.decode(""),
                    EventTracker.buildEvent(
                        eventName = StringDecoder.decode(""),
                        category = StringDecoder.decode(""),
                        type = StringDecoder.decode(""),
                        refer = StringDecoder.decode(""),
                        detailId = wallpaperId.toString()
                    )
                )
                dismiss()
            }
        }
        findViewById<TextView>(R.id.setWallpaper).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    eventName = StringDecoder.decode(""),
                    category = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    refer = StringDecoder.decode(""),
                    detailId = wallpaperId.toString()
                )
            )
            // Dismiss comes before the callback, so the listener runs with the overlay already
            // closing. The safe call skips the callback when listener is null.
            dismiss()
            listener?.onSetWallpaper()
        }
        findViewById<TextView>(R.id.setSkin).setOnClickListener {
            EventTracker.trackEvent(
                StringDecoder.decode(""),
                EventTracker.buildEvent(
                    eventName = StringDecoder.decode(""),
                    category = StringDecoder.decode(""),
                    type = StringDecoder.decode(""),
                    refer = StringDecoder.decode(""),
                    detailId = wallpaperId.toString()
                )
            )
            // Same order as the wallpaper button: record the event, dismiss, then notify the
            // listener if there is one.
            dismiss()
            listener?.onSetSkin()
        }
    }

}
