/*
 * Shows a bottom popup that walks the user through granting the draw-over-other-apps permission
 * and turning on the app's accessibility service, then calls the supplied listener once both are
 * on. onCreate reports an opening event, attaches a lifecycle observer to the host activity and
 * wires the buttons. onDestroy reports which permissions ended up granted and then detaches the
 * observer. Each permission button opens its system request only while that permission is missing.
 * Each time the activity starts again, both buttons are restyled, so returning from system
 * settings shows the current state.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView

import unnamed.DecorateManager
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.Navigator
import unnamed.StringDecoder

/**
 * activity_enter, order_id and object_state are passed unchanged into every tracked event;
 * listener runs only from the next button.
 */
class DesktopIslandPermissionDialog(
    var mContext: AppCompatActivity,
    private val activity_enter: String = "",
    private val order_id: String = "",
    private val object_state: String = "",
    val listener: () -> Unit
) : BaseBottomPopupView(mContext) {
    // Refreshes both permission buttons whenever the host activity comes back to the foreground
    private val observer = object : LifecycleObserver {
        // A newly added observer is brought up to the activity's current state, so if the host is
        // already started this also runs once during addObserver in onCreate.
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            updateAccessibleButton()
            updateFloatButton()
        }
    }


    override fun onCreate() {
        // Passes a decoded source value in place of the default.
        reportEvent("", StringDecoder.decode(""))
        mContext.lifecycle.addObserver(observer)
        bindClickListeners()
    }

    override fun onDestroy() {
        // Status is reported on every dismissal, whether it comes through close or next.
        refreshPermissionStatus()
        mContext.lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_desktop_island_permission
    }

    private fun bindClickListeners() {
        findViewById<ImageView>(R.id.close).setOnClickListener {
            dismiss()
        }
        findViewById<TextView>(R.id.tvFloat).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            //悬浮窗
            if (!hasOverlayPermission()) {
                // ForegroundAdTracker is told to skip before the system permission screen is
                // opened.
                ForegroundAdTracker.requestSkip()
                //启动授权弹窗
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Nothing is done here; the button is restyled by the observer on the
                    // activity's next start.
                    override fun onGranted() {}

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }
        findViewById<TextView>(R.id.tvAccessible).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                // Same skip request as the overlay button, made before the accessibility settings
                // screen is opened.
                ForegroundAdTracker.requestSkip()
                //打开权限开启页面
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }
        findViewById<TextView>(R.id.tvFloatGuide).setOnClickListener {
            Navigator.openFloatGuide(context)
        }
        findViewById<TextView>(R.id.tvAccessibleGuide).setOnClickListener {
            Navigator.openAccessibilityGuide(context)
        }
        findViewById<TextView>(R.id.next).setOnClickListener {
            reportEvent(StringDecoder.decode(""))
            // Both checks are read fresh at tap time rather than taken from the button styling, so
            // the listener fires only with both granted.
            if (DecorateManager.isAccessibilityServiceEnabled(mContext) && hasOverlayPermission()) {
                listener.invoke()
                dismiss()
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }
    }

    /**
     * Before API 23, overlays need no runtime grant, so the check passes outright; from API 23 on,
     * PermissionUtils decides.
     */
    private fun hasOverlayPermission(): Boolean {
        //悬浮窗
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /**
     * Every event shares the same module tag, page tag and the three constructor values; callers
     * vary only the action, source and subject.
     */
    private fun reportEvent(
        eventStamp: String,
        agentIntake: String = StringDecoder.decode(""),
        subjectRaw: String = ""
    ) {
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.buildEvent(
                moduleTag = StringDecoder.decode(""),
                pageTag = StringDecoder.decode(""),
                actionTag = eventStamp,
                sourceRaw = agentIntake,
                subjectRaw = subjectRaw,
                objectState = object_state,
                activityEnter = activity_enter,
                orderId = order_id
            )
        )
    }

    /**
     * Picks one of four events from the two flags: both granted, overlay only, accessibility only,
     * or neither. Both-true is tested first, so the two single-permission branches never overlap.
     */
    private fun refreshPermissionStatus() {
        val accessible = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val overlay = hasOverlayPermission()
        if (accessible && overlay) {
            reportEvent(StringDecoder.decode(""), subjectRaw = StringDecoder.decode(""))
        } else if (overlay) {
            reportEvent(StringDecoder.decode(""), subjectRaw = StringDecoder.decode(""))
        } else if (accessible) {
            reportEvent(StringDecoder.decode(""), subjectRaw = StringDecoder.decode(""))
        } else {
            reportEvent(StringDecoder.decode(""), subjectRaw = StringDecoder.decode(""))
        }
    }

    /**
     * When the service is enabled, applies one background and decoded text and makes the button
     * non-clickable; otherwise applies the other style and makes it clickable. Returns the enabled
     * flag, which onStart does not use.
     */
    private fun updateAccessibleButton(): Boolean {
        if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(
                R.drawable.bg_white_c21_s1_ffbbbbbb
            )
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = false
            return true
        } else {
            findViewById<TextView>(R.id.tvAccessible).setBackgroundResource(
                R.drawable.bg_white_c21_s1_ff28d4cf
            )
            findViewById<TextView>(R.id.tvAccessible).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvAccessible).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvAccessible).isClickable = true
            return false
        }
    }

    /**
     * Mirrors updateAccessibleButton for the overlay button, driven by hasOverlayPermission, so
     * devices below API 23 always get the granted style.
     */
    private fun updateFloatButton(): Boolean {
        if (hasOverlayPermission()) {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = false
            return true
        } else {
            findViewById<TextView>(R.id.tvFloat).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            findViewById<TextView>(R.id.tvFloat).setTextColor(Color.parseColor(StringDecoder.decode("")))
            findViewById<TextView>(R.id.tvFloat).text = StringDecoder.decode("")
            findViewById<TextView>(R.id.tvFloat).isClickable = true
            return false
        }
    }
}
