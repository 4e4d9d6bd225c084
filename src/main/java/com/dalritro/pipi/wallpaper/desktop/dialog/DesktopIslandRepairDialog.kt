/*
 * A bottom popup offering two buttons: one for the draw-over-apps permission and one for an
 * accessibility service. Each sends the user to the matching system screen when that permission is
 * missing. On create it reports the current permission combination, registers a lifecycle observer
 * on the host activity, and binds the click handlers. Every ON_START of the activity then restyles
 * both buttons from the live permission state, so coming back from settings refreshes them. The
 * observer is removed in onDestroy, and views are looked up through a cache keyed by resource id.
 */
package com.dalritro.pipi.wallpaper.desktop.dialog

import android.graphics.Color
import android.os.Build
import android.view.View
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
import unnamed.StringDecoder

/**
 * activityEnter, orderId and objectState are not read by the UI; they are copied into every event
 * this dialog reports.
 */
class DesktopIslandRepairDialog(
    var mContext: AppCompatActivity,
    private val activityEnter: String = "",
    private val orderId: String = "",
    private val objectState: String = ""
) : BaseBottomPopupView(mContext) {
    private fun bindClickListeners() {
        (findView(R.id.tvFloat) as TextView).setOnClickListener {
            // 悬浮框权限设置点击
            printFloatButtonClick(StringDecoder.decode(""))
            // The click does nothing once the permission is held, and the granted state also makes
            // the button non-clickable in updateFloatButton.
            if (!hasDrawOverlayPermission()) {
                // Called just before control passes to the system permission screen, which leaves
                // the app.
                ForegroundAdTracker.requestSkip()
                PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {}
                    // Only a denial gives feedback; a grant shows up through the ON_START refresh
                    // when the user returns.
                    override fun onDenied() {
                        ToastUtils.showShort(StringDecoder.decode(""))
                    }
                })
            }
        }

        (findView(R.id.tvAccessible) as TextView).setOnClickListener {
            // 无障碍权限设置点击
            printFloatButtonClick(StringDecoder.decode(""))
            // Same pattern as the float button: act only when the service is off, then hand off to
            // the system accessibility settings.
            if (!DecorateManager.isAccessibilityServiceEnabled(mContext)) {
                ForegroundAdTracker.requestSkip()
                DecorateManager.openAccessibilitySettings(mContext)
            }
        }
    }

    // 事件打点
    private fun printFloatButtonClick(
        eventCode: String,
        activityId: String = StringDecoder.decode(""),
        activityExtend: String = ""
    ) {
        // Only eventCode, activityId and activityExtend change per call; the constructor values
        // are attached to every event.
        val entity = EventTracker.createEventEntity(
            getUid = StringDecoder.decode(""),
            userId = StringDecoder.decode(""),
            eventCode = eventCode,
            activityId = activityId,
            activityExtend = activityExtend,
            activityEnter = activityEnter,
            orderId = orderId,
            objectState = objectState
        )

        EventTracker.report(
            StringDecoder.decode(""),
            entity
        )
    }

    //更新无障碍按钮状态
    private fun updateAccessibleButton(): Boolean {
        var isAccessiblityIslandOpen = false
        //判断无障碍权限是否开启
        if (DecorateManager.isAccessibilityServiceEnabled(context)) {
            // Enabled state: grey style and not clickable, so a tap cannot reopen settings.
            isAccessiblityIslandOpen = true
            (findView(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            (findView(R.id.tvAccessible) as TextView).setTextColor(Color.parseColor(StringDecoder.decode("")))
            (findView(R.id.tvAccessible) as TextView).text = StringDecoder.decode("")
            (findView(R.id.tvAccessible) as TextView).isClickable = false
        } else {
            // Disabled state restores the active style and clickability, so a permission turned
            // off while the dialog is open becomes actionable again at the next ON_START.
            isAccessiblityIslandOpen = false
            (findView(R.id.tvAccessible) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            (findView(R.id.tvAccessible) as TextView).setTextColor(Color.parseColor(StringDecoder.decode("")))
            (findView(R.id.tvAccessible) as TextView).text = StringDecoder.decode("")
            (findView(R.id.tvAccessible) as TextView).isClickable = true
        }

        return isAccessiblityIslandOpen
    }

    //更新权限按钮状态
    private fun updateFloatButton(): Boolean {
        var isFloatIslandOpen = false
        //判断悬浮框权限是否开启
        if (hasDrawOverlayPermission()) {
            isFloatIslandOpen = true
            (findView(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ffbbbbbb)
            (findView(R.id.tvFloat) as TextView).setTextColor(Color.parseColor(StringDecoder.decode("")))
            (findView(R.id.tvFloat) as TextView).text = StringDecoder.decode("")
            (findView(R.id.tvFloat) as TextView).isClickable = false
        } else {
            isFloatIslandOpen = false
            (findView(R.id.tvFloat) as TextView).setBackgroundResource(R.drawable.bg_white_c21_s1_ff28d4cf)
            (findView(R.id.tvFloat) as TextView).setTextColor(Color.parseColor(StringDecoder.decode("")))
            (findView(R.id.tvFloat) as TextView).text = StringDecoder.decode("")
            (findView(R.id.tvFloat) as TextView).isClickable = true
        }

        return isFloatIslandOpen
    }

    //悬浮框权限是否开启
    private fun hasDrawOverlayPermission(): Boolean {
        // Before API 23 (M) the overlay permission is granted at install time, so older devices
        // always count as having it.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            PermissionUtils.isGrantedDrawOverlays()
        } else {
            true
        }
    }

    /**
     * Kept in a field so the same instance can be removed in onDestroy. Lifecycle replays missed
     * events to a newly added observer, so if the activity is already started, onStart runs right
     * after addObserver and styles the buttons at once.
     */
    private val observer: LifecycleObserver = object : LifecycleObserver {
        @OnLifecycleEvent(Lifecycle.Event.ON_START)
        fun onStart() {
            //更新无障碍按钮状态
            updateAccessibleButton()

            //更新权限按钮状态
            updateFloatButton()
        }
    }

    // 页面进入打点
    private fun reportPermissionState() {
        val isAccessiblityOpen = DecorateManager.isAccessibilityServiceEnabled(mContext)
        val isFloatOpen = hasDrawOverlayPermission()
        // Four mutually exclusive branches cover the combinations in this order: both granted,
        // only overlay, only accessibility, neither. Each branch reports its own activityId and
        // activityExtend pair.
        if (isAccessiblityOpen && isFloatOpen) {
            printFloatButtonClick("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (isFloatOpen) {
            printFloatButtonClick("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else if (isAccessiblityOpen) {
            printFloatButtonClick("", StringDecoder.decode(""), StringDecoder.decode(""))
        } else {
            printFloatButtonClick("", StringDecoder.decode(""), StringDecoder.decode(""))
        }
    }

    /**
     * The entry event is reported before the observer is added, so it reflects the state when the
     * dialog opened, before any refresh.
     */
    override fun onCreate() {
        reportPermissionState()
        mContext.lifecycle.addObserver(observer)
        bindClickListeners()
    }

    override fun onDestroy() {
        // Without removal the activity would keep calling into this dialog's views on every later
        // start.
        mContext.lifecycle.removeObserver(observer)
        super.onDestroy()
    }

    override fun getImplLayoutId() = R.layout.dialog_desktop_island_repair


    @JvmField
    var viewCache = mutableMapOf<Int, View>()

    override fun findView(resId: Int): View? {
        // Only hits are cached; a missing id is looked up again on each call.
        var view = viewCache[resId]
        if (view == null) {
            view = findViewById<View>(resId)
            if (view != null) {
                viewCache[resId] = view
            }
        }
        return view
    }

    /**
     * Drops the cached references so the next findView looks the views up again.
     */
    override fun clearViews() {
        viewCache.clear()
    }
}
