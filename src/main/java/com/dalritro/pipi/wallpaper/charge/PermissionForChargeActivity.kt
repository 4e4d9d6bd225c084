/*
 * Activity that guides the user through three permissions for the charge animation: draw overlays,
 * show on lock screen and pop up from background. Only draw-overlays is checked through
 * PermissionUtils. The other two are opened in the app details settings and recorded in
 * ChargeManager's config when the user confirms in CheckPermissionDialog after returning.
 * pendingPermission carries which of these two was requested across the trip to settings, and
 * onStart consumes it. On destroy, if all three are in place on M and later, ChargeManager's
 * callback is notified, and the callback is cleared in every case.
 */
package com.dalritro.pipi.wallpaper.charge

import android.os.Build
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.detail.elment.CheckPermissionDialog
import unnamed.DialogFactory
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.StringDecoder

class PermissionForChargeActivity : BaseActivity() {

    /** 当前正在请求权限的类型, -1 表示没有请求 */
    var pendingPermission = -1

    override fun onDestroy() {
        super.onDestroy()

        // Below M there is no check here, so the callback is never invoked on those versions,
        // though it is still cleared.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            val manager = ChargeManager
            val config = manager.loadConfig()

            // Example: with overlays granted and lockShowPermission true but
            // backgroundPopPermission false, onChanged is not called.
            if (PermissionUtils.isGrantedDrawOverlays()
                && config.backgroundPopPermission
                && config.lockShowPermission) {
                manager.callback?.onChanged()
            }
        }
        ChargeManager.callback = null
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_permission_for_charge
    }

    override fun onStart() {
        super.onStart()

        // -1 means no settings trip is pending, as on first start or after the overlay button; the
        // dialog appears only when a lock-show (1) or pop-up (2) request is outstanding.
        if (pendingPermission == -1) return
        val checkPermDialog = CheckPermissionDialog(this, pendingPermission)
                .withCallBack(object : CheckPermissionDialog.CallBack {

                    override fun onOptionSelected(type: Int, option: Int) {

                        // Only option 1 reports the type-specific event and marks the permission;
                        // any other option changes neither the UI nor the config.
                        if (1 == option) {
                            when (type) {
                                1 -> {
                                    EventTracker.report(StringDecoder.decode(""),
                                        EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                                    )
                                }
                                2 -> {
                                    EventTracker.report(StringDecoder.decode(""),
                                        EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                                    )
                                }
                            }
                            updatePermissionUi(type)
                        }
                    }
                })
        DialogFactory.DialogBuilder(this)
                .setDialog(checkPermDialog).show()
        // Reset after showing, so coming back to the activity again without a new request does not
        // reopen the dialog.
        pendingPermission = -1
    }

    override fun refreshPermissions() {
        super.refreshPermissions()
        val config = ChargeManager.loadConfig()

        // Below M, overlays need no runtime grant, so the overlay row is always shown as done
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()) {
            updatePermissionUi(0)
        }

        // The lock-show and pop-up rows follow only the saved config flags, which
        // updatePermissionUi sets from the dialog answer.
        if (config.lockShowPermission) {
            updatePermissionUi(1)
        }

        if (config.backgroundPopPermission) {
            updatePermissionUi(2)
        }
    }

    override fun initListeners() {
        super.initListeners()

        findViewById<ImageView>(R.id.imgBack).setOnClickListener {
            finish()
        }

        findViewById<TextView>(R.id.tvOpenFloatPermission).setOnClickListener {
            // 悬浮窗权限申请
            pendingPermission = -1
            // The overlay grant is reported by PermissionUtils, so no dialog is queued; below M
            // the click does nothing beyond clearing pendingPermission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ForegroundAdTracker.requestSkip()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        EventTracker.report(StringDecoder.decode(""),
                            EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
                        )
                        updatePermissionUi(0)
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        findViewById<TextView>(R.id.tvOpenLockShow).setOnClickListener {
            // The settings page returns no result, so the type is kept for onStart to ask about
            // when the user comes back.
            pendingPermission = 1
            ForegroundAdTracker.requestSkip()
            PermissionUtils.launchAppDetailsSettings()
        }

        findViewById<TextView>(R.id.tvOpenPop).setOnClickListener {
            pendingPermission = 2
            ForegroundAdTracker.requestSkip()
            PermissionUtils.launchAppDetailsSettings()
        }
    }

    override fun trackPageView() {
        super.trackPageView()
        EventTracker.report(StringDecoder.decode(""),
            EventTracker.copy(StringDecoder.decode(""), StringDecoder.decode(""), position = StringDecoder.decode(""))
        )
    }

    /**
     * Type 0 only updates the views, while types 1 and 2 also set their config flag. The config is
     * loaded and saved for every type, so type 0 and unknown values save it unchanged.
     */
    fun updatePermissionUi(type: Int) {
        val manager = ChargeManager
        val config = manager.loadConfig()

        when(type) {
            1 -> {
                findViewById<TextView>(R.id.tvOpenLockShow).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenLockOk).visibility = View.VISIBLE
                config.lockShowPermission = true
            }

            2 -> {
                findViewById<TextView>(R.id.tvOpenPop).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenPopOk).visibility = View.VISIBLE
                config.backgroundPopPermission = true
            }

            0 -> {
                findViewById<TextView>(R.id.tvOpenFloatPermission).visibility = View.GONE
                findViewById<ImageView>(R.id.imgOpenFloatOk).visibility = View.VISIBLE
            }
        }
        manager.saveConfig(config)
    }
}
