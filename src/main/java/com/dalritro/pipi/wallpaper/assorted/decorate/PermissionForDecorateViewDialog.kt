/*
 * Bottom popup that guides the user through the two requirements AssortedDecorate.canDecorate
 * checks: the draw-overlay permission and the accessibility service. Each requirement has a row
 * with a button. Tapping the button opens the system request or settings screen when that
 * requirement is missing, or closes the popup when both already pass. The handler annotated for
 * ON_START repaints each row into a granted style, with a non-clickable button, or a pending
 * style, with a clickable button and the app name highlighted in the description. onDismiss runs
 * the caller's listener only if canDecorate passes then, so closing with a requirement still
 * missing applies nothing.
 */
package com.dalritro.pipi.wallpaper.assorted.decorate

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.assorted.decorate.AssortedDecorate.DecorateChecker
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.decorate.Course4DecorateAct

import unnamed.DecorateManager
import unnamed.ForegroundAdTracker
import unnamed.StringDecoder

/**
 * mContext is the Activity that hosts the popup and starts other screens; listener is the caller's
 * apply step, run from onDismiss only when both requirements are met.
 */
class PermissionForDecorateViewDialog(
    var mContext: Activity,
    val listener: () -> Unit
) : BaseBottomPopupView(mContext) {


    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_decorate_view
    }


    /**
     * Wires the four controls of dialog_permission_for_decorate_view; the two row buttons have
     * their clickability toggled later by the refresh methods.
     */
    override fun onCreate() {
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            onFloatClick(it)
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            onAccessibleClick(it)
        }
        findViewById<TextView>(R.id.tvCourse).setOnClickListener {
            openCourse(it)
        }

        findViewById<ImageView>(R.id.close).setOnClickListener {
            onCloseClick(it)
        }

    }

    private fun onCloseClick(view: View) {
        dismiss()
    }

    /**
     * Opens the tutorial screen without dismissing the popup, so the user comes back to the same
     * rows.
     */
    private fun openCourse(it: View?) {
        mContext.startActivity(Intent(mContext, Course4DecorateAct::class.java))
    }

    /**
     * Requests overlays when they are missing, otherwise closes only if canDecorate passes, which
     * leads to the listener via onDismiss. Example: overlay granted but accessibility off, so a
     * tap does nothing.
     */
    private fun onFloatClick(it: View) {
        if (isFloatPermissionGranted().not()) {
            // Called before each jump to a system screen, here and in onAccessibleClick.
            ForegroundAdTracker.requestSkip()
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Nothing is done on grant; the row is repainted by refreshFloatUi when ON_START
                // is delivered.
                override fun onGranted() {

                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""), *arrayOf<Any>())
                }

            })

        } else if (DecorateChecker.canDecorate(mContext)) {
            dismiss()
        }
    }

    private fun onAccessibleClick(it: View) {
        val manager = DecorateManager
        // Mirrors onFloatClick: opens accessibility settings when the service is off, otherwise
        // closes only if the overlay requirement also passes.
        if (!manager.isAccessibilityServiceEnabled(mContext)) {
            ForegroundAdTracker.requestSkip()
            manager.openAccessibilitySettings(mContext)
        } else if (DecorateChecker.canDecorate(mContext)) {
            dismiss()
        }
    }

    /**
     * Repaints both rows whenever ON_START is delivered, for example on returning from the overlay
     * request or the accessibility settings, so the UI follows the current grant state.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart(owner: LifecycleOwner) {
        refreshAccessibleUi()
        refreshFloatUi()
    }

    /**
     * @return isGranted
     */
    private fun refreshAccessibleUi(): Boolean {
        // Granted branch: white card, black icon and the grant image on the button; returns true.
        return if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvAccessible).text = ""
            // With clickable off, taps on the button are ignored until the pending branch turns it
            // back on.
            findViewById<TextView>(R.id.tvAccessible).setClickable(false)
            true
        } else {
            // Pending branch: bg_5687ff_c16 card, plain icon and a clickable button on a white
            // background; returns false.
            findViewById<ConstraintLayout>(R.id.clAccessible).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img21).setImageResource(R.mipmap.ic_permission_decorate_accessible)
            findViewById<TextView>(R.id.tv21).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv22).setTextColor(Color.parseColor(StringDecoder.decode("")))
            // SpanUtils applies setForegroundColor to the most recently appended piece, so only
            // the app name gets that color, placed between two decoded text pieces.
            findViewById<TextView>(R.id.tv22).text = SpanUtils.with(findViewById(R.id.tv22))
                .append(StringDecoder.decode(""))
                .append("" + resources.getString(R.string.app_name) + "")
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).setClickable(true)

            false
        }
    }


    /**
     * @return isGranted
     */
    private fun refreshFloatUi(): Boolean {
        // Same two-branch repaint as refreshAccessibleUi, driven by isFloatPermissionGranted
        // instead of the accessibility check.
        return if (isFloatPermissionGranted()) {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float_black)
            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            findViewById<TextView>(R.id.tvFloat).text = ""
            findViewById<TextView>(R.id.tvFloat).setClickable(false)
            true
        } else {
            findViewById<ConstraintLayout>(R.id.clFloat).setBackgroundResource(R.drawable.bg_5687ff_c16)
            findViewById<ImageView>(R.id.img31).setImageResource(R.mipmap.ic_permission_decorate_float)

            findViewById<TextView>(R.id.tv31).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tv32).text = SpanUtils.with(findViewById(R.id.tv32))
                .append(StringDecoder.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c16)
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).setClickable(true)
            false
        }
    }

    /**
     * Same rule as AssortedDecorate's isOverlayGranted: before API 23 this is always true.
     */
    private fun isFloatPermissionGranted(): Boolean {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * super runs first, then canDecorate is checked again, so the listener fires only when both
     * requirements hold. Example: the user grants overlays only and taps close, canDecorate is
     * false, and the wallpaper is not applied.
     */
    override fun onDismiss() {
        super.onDismiss()
        if (DecorateChecker.canDecorate(mContext)) {
            listener.invoke()
        }
    }


}
