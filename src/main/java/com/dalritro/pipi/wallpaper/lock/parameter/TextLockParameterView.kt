/*
 * Builds a settings panel for the text lock feature by inflating one layout into this
 * RelativeLayout, labelling each row, loading the current state and then wiring each row to
 * TextLockManager. Construction inflates, labels, syncs state and then binds listeners, in that
 * order. Each row is looked up by its own id first, because rows share child ids such as checkBox,
 * title and hint. Toggles and dialogs write their choice straight to TextLockManager, and every
 * tap also sends a tracking event through trackSetting. The host calls refreshPermissionHints to
 * update the two permission rows and setCloseEvent to react to the close button.
 */
package com.dalritro.pipi.wallpaper.lock.parameter

import android.annotation.TargetApi
import android.app.Activity
import android.content.Context
import android.os.Build
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.blankj.utilcode.util.ActivityUtils
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import com.dalritro.pipi.wallpaper.lock.TextLockResetAct
import com.dalritro.pipi.wallpaper.lock.dialog.TextLockSelectAppDialog
import unnamed.DecorateManager
import unnamed.DialogFactory.DialogBuilder
import unnamed.EventTracker
import unnamed.StringDecoder

class TextLockParameterView : RelativeLayout {

    /**
     * Set from the constructor's context. Both dialogs fall back to the top activity from
     * ActivityUtils when it is null.
     */
    private var activity: Activity? = null

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr)

    /**
     * Matches the four-argument View constructor that exists from API 21.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int, defStyleRes: Int
    ) : super(context, attrs, defStyleAttr, defStyleRes)

    init {
        // The cast throws ClassCastException if the view is built with a context that is not an
        // Activity.
        activity = context as Activity
        // Must run first, because every later findViewById depends on the inflated children.
        initViews()
        // Runs before bindListeners so that setting isChecked here does not fire the change
        // listeners, which would call the manager and send tracking events.
        syncViewState()
        bindListeners()
    }

    private fun bindListeners() {
        // 应用锁开关
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
            trackSetting(StringDecoder.decode(""))

            // Each toggle writes straight through to TextLockManager, and the view keeps no copy
            // of the state.
            if (isChecked) {
                TextLockManager.enableAppLock()
            } else {
                TextLockManager.disableAppLock()
            }

        }

        // 选择应用
        findViewById<View>(R.id.selectApp).setOnClickListener {
            trackSetting(StringDecoder.decode(""))
            val dialogActivity = activity ?: ActivityUtils.getTopActivity()
            // Touches outside and the back key are ignored, so the dialog closes only through its
            // own controls. Its callback hands the chosen apps to TextLockManager.
            DialogBuilder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false).setContent(
                    TextLockSelectAppDialog(
                            dialogActivity,
                            PageTag.LOCK_SETTING_PARAMETER
                    ) { selectedApps ->
                        TextLockManager.setLockedApps(selectedApps)
                    }).show()

        }

        // 锁屏声音开关
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).setOnCheckedChangeListener { _, isChecked ->
            trackSetting(StringDecoder.decode(""))
            if (isChecked) {
                TextLockManager.enableLockSound()
            } else {
                TextLockManager.disableLockSound()
            }
        }

        // 应用使用权限
        findViewById<View>(R.id.appUsePermission).setOnClickListener {
            trackSetting(StringDecoder.decode(""))
            // Nothing happens when accessibility is already on. The hint is not updated here after
            // the user returns from settings; refreshPermissionHints is public for the host to
            // call then.
            if (TextLockManager.isAccessibilityEnabled(context)) {
                return@setOnClickListener
            }
            DecorateManager.openAccessibilitySettings(context)
        }

        // 窗口权限
        findViewById<View>(R.id.windowPermission).setOnClickListener {
            trackSetting(StringDecoder.decode(""))
            if (TextLockManager.hasOverlayPermission()) {
            } else {
                // Only a denial gets feedback, a toast. A grant does nothing here, so the hint
                // again waits for refreshPermissionHints.
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                    }

                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }

                })
            }
        }

        // 解锁设置
        findViewById<View>(R.id.unlockSetting).setOnClickListener {
            trackSetting(StringDecoder.decode(""))
            // Resetting needs an existing text lock. Without one the user gets a toast instead of
            // the reset screen.
            if (TextLockManager.isTextLockSet()) {
                TextLockResetAct.start(context)
            } else {
                ToastUtils.showShort(StringDecoder.decode(""))
            }
        }

        // 免打扰时段
        findViewById<View>(R.id.exemptDisturbTime).setOnClickListener {
            trackSetting(StringDecoder.decode(""))
            val dialogActivity = activity ?: ActivityUtils.getTopActivity()
            // The chosen period updates the row's hint to its enumName at once and stores both its
            // time and its name in TextLockManager.
            DialogBuilder(context).dismissOnTouchOutside(false).dismissOnBackPressed(false).setContent(
                    TextLockExemptDisturbTimeDialog(dialogActivity) { time ->
                        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint).text = time.enumName
                        TextLockManager.setExemptTime(time.time)
                        TextLockManager.setExemptName(time.enumName)
                    }).show()
        }
    }

    private fun syncViewState() {
        // 应用锁开关、免打扰时段、锁屏声音开关
        findViewById<View>(R.id.appLockSwitch).findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isOverlayGranted()
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.hint).text = TextLockManager.getLastForegroundApp()
        findViewById<View>(R.id.lockSoundSwitch).findViewById<CheckBox>(R.id.checkBox).isChecked = TextLockManager.isTextLockForced()

        refreshPermissionHints()
    }

    private fun initViews() {
        // attachToRoot is true, so the layout's children are added directly under this view and
        // findViewById on this view finds them.
        LayoutInflater.from(context).inflate(R.layout.layout_text_lock_parameter, this, true)

        findViewById<View>(R.id.screenLockSwitch).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.appLockSwitch).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.selectApp).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.lockSoundSwitch).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.unlockSetting).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.exemptDisturbTime).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")

        // The two permission rows also carry a titleExplain line under the title.
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")
        findViewById<View>(R.id.appUsePermission).findViewById<TextView>(R.id.titleExplain).text =
            StringDecoder.decode("")

        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.title).text =
            StringDecoder.decode("")

        findViewById<View>(R.id.windowPermission).findViewById<TextView>(R.id.titleExplain).text =
            StringDecoder.decode("")
    }

    /**
     * status defaults to a fixed decoded value, so callers in bindListeners pass only the type.
     * The event is built from two fixed decoded fields plus type and status, and it is sent under
     * a decoded event name.
     */
    private fun trackSetting(type: String, status: String = StringDecoder.decode("")) {
        EventTracker.track(
            StringDecoder.decode(""), EventTracker.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                type,
                status,
            )
        )
    }

    fun refreshPermissionHints() {
        // 使用权限
        if (TextLockManager.isAccessibilityEnabled(context)) {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.setText(StringDecoder.decode(""))
        } else {
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            findViewById<View>(R.id.appUsePermission)?.findViewById<TextView>(R.id.hint)
                ?.setText(StringDecoder.decode(""))
        }
        // 窗口权限
        if (TextLockManager.hasOverlayPermission()) {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)
                ?.setText(StringDecoder.decode(""))
        } else {
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)?.setTextColor(
                Color.parseColor(StringDecoder.decode(""))
            )
            findViewById<View>(R.id.windowPermission)?.findViewById<TextView>(R.id.hint)
                ?.setText(StringDecoder.decode(""))
        }

        // Every refresh also sends one tracking event, so each call from the host is recorded.
        trackSetting("", StringDecoder.decode(""))
    }

    /**
     * Replaces any earlier click listener on the close button. Nothing happens if the layout has
     * no view with that id.
     */
    fun setCloseEvent(listeners: () -> Unit) {
        findViewById<ImageView>(R.id.close)?.setOnClickListener {
            listeners.invoke()
        }
    }

}
