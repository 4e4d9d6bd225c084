/*
 * Shows a bottom sheet that asks for two permissions, an accessibility service checked by
 * DecorateManager and the draw-over-apps (overlay) permission, and shows each one's state on its
 * own button. Each button sends the user to the matching system grant screen, and a lifecycle
 * observer on the host activity rechecks both when the user comes back. Once both are granted,
 * callBack receives 200 and the sheet closes. Dismiss and destroy each send a tracking event, and
 * destroy reports which permissions ended up granted.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseBottomPopupView
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.StringDecoder
import unnamed.DecorateManager

/**
 *  #文本锁权限弹窗
 */
class Permission4TextLockDialog(var mContext: Activity, var callBack: ((Int) -> Unit)) :
    BaseBottomPopupView(mContext) {

    /**
     * Lazy so that onCreate adds and onDestroy removes the same observer instance.
     */
    val observer by lazy {
        object : LifecycleObserver {
            // 从设置页返回时重新检查权限
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            fun onResume() {
                // Runs on every resume of the host activity, so a user returning from a settings
                // screen with both permissions granted triggers the callback and closes the sheet.
                checkAllPermissions()
            }
        }
    }

    /** 检查悬浮窗权限是否已授予 */
    private fun hasOverlayPermission(): Boolean {
        // Before API 23 there is no runtime overlay permission, so it counts as granted.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }

    /** 刷新广告(无障碍)权限状态视图 */
    private fun refreshAdPermissionView(): Boolean {
        // Returns the current accessibility state and restyles the button to match: the
        // bbbbbb-outlined background once granted, the theme-outlined one with bg_common_button
        // text while missing.
        val isGranted = DecorateManager.isAccessibilityServiceEnabled(mContext)
        if (isGranted) {
            findViewById<TextView>(R.id.tvAdPermission).apply {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = StringDecoder.decode("")
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        } else {
            findViewById<TextView>(R.id.tvAdPermission).apply {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = StringDecoder.decode("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }
        return isGranted
    }

    /** 刷新悬浮窗权限状态视图 */
    private fun refreshFloatPermissionView(): Boolean {
        // Same pattern as the accessibility button, applied to the overlay button.
        val isGranted = hasOverlayPermission()
        if (isGranted) {
            findViewById<TextView>(R.id.tvFloatPermission).apply {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_bbbbbb)
                text = StringDecoder.decode("")
                setTextColor(Color.parseColor(StringDecoder.decode("")))
            }
        } else {
            findViewById<TextView>(R.id.tvFloatPermission).apply {
                setBackgroundResource(R.drawable.bg_transparent_c21_s1_theme)
                text = StringDecoder.decode("")
                setTextColor(ContextCompat.getColor(mContext, R.color.bg_common_button))
            }
        }
        return isGranted
    }

    /** 检查所有权限，若全部授予则回调200并关闭弹窗 */
    private fun checkAllPermissions() {
        // Both refreshes run into locals before the check, so both buttons update even when the
        // first permission is still missing.
        val isAdGranted = refreshAdPermissionView()
        val isFloatGranted = refreshFloatPermissionView()

        if (isAdGranted && isFloatGranted) {
            // 200 tells the caller that every permission is now granted.
            callBack.invoke(200)
            dismiss()
        }
    }

    /** 判断所有权限是否都已授予 */
    fun hasAllPermissions(): Boolean {
        // Reads both states without touching any views, so a caller can skip showing the sheet
        // when nothing is missing.
        return hasOverlayPermission() && 
            DecorateManager.isAccessibilityServiceEnabled(mContext)
    }

    override fun onCreate() {
        super.onCreate()
        // Only an AppCompatActivity exposes a lifecycle here, so for any other Activity there is
        // no automatic recheck on return.
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.addObserver(observer)
        }
        // Draws the starting state of both buttons; unlike the resume check, this does not fire
        // the callback or close the sheet.
        refreshAdPermissionView()
        refreshFloatPermissionView()

        findViewById<TextView>(R.id.tvFloatPermission).setOnClickListener {
            // Once the overlay is granted the button does nothing.
            if (!hasOverlayPermission()) {
                // 埋点
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                ForegroundAdTracker.requestSkip()
                VoiceHintHelper.play(mContext,
                    VoiceHintHelper.SceneType.FLOAT)
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    // Left empty because the resume observer refreshes the views and fires the
                    // callback when the user returns.
                    override fun onGranted() { }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tvAdPermission).setOnClickListener {
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                // 埋点
                EventTracker.track(
                    StringDecoder.decode(""),
                    EventTracker.copy(
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode(""),
                        StringDecoder.decode("")
                    )
                )

                ForegroundAdTracker.requestSkip()
                VoiceHintHelper.play(mContext,
                    VoiceHintHelper.SceneType.ACCESSIBILITY)
                // The result is only picked up when the activity resumes, through the observer.
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }

        findViewById<ImageView>(R.id.imgClose).setOnClickListener {
            dismiss()
        }
    }

    override fun onDismiss() {
        super.onDismiss()

        // 埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                eventName = StringDecoder.decode(""),
                triggerSource = StringDecoder.decode(""),
                dialogState = StringDecoder.decode("")
            )
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        // Recomputes both states at destroy so the tracking event records the final outcome; this
        // also restyles the buttons one last time.
        val isAdGranted = refreshAdPermissionView()
        val isFloatGranted = refreshFloatPermissionView()

        // Maps the two flags to one of four labels: both granted, only accessibility, only
        // overlay, or neither.
        val permissionType = when {
            isAdGranted && isFloatGranted -> StringDecoder.decode("")
            else -> when {
                isAdGranted -> StringDecoder.decode("")
                isFloatGranted -> StringDecoder.decode("")
                else -> StringDecoder.decode("")
            }
        }

        // 埋点
        EventTracker.track(
            StringDecoder.decode(""),
            EventTracker.copy(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                permissionType
            )
        )

        // Removing the observer stops later resumes of the activity from running
        // checkAllPermissions on a destroyed sheet.
        if (mContext is AppCompatActivity) {
            (mContext as AppCompatActivity).lifecycle.removeObserver(observer)
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_permission_for_text_lock
    }
}
