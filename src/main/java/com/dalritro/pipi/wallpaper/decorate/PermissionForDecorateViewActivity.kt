/*
 * Shows a two-step permission page for the decorate feature: one row for the accessibility service
 * and one for drawing over other apps. Each time the page starts, both rows are restyled to match
 * the current grant state, and the page closes itself once both are granted. The row buttons send
 * the user to the matching system screen. On the listed ROMs, back navigation is held by a retain
 * dialog while any permission is missing. When the page is destroyed, the final grant state is
 * reported to DecorateManager.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.view.View

import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.RomUtils
import com.blankj.utilcode.util.SpanUtils
import com.blankj.utilcode.util.StringUtils
import com.blankj.utilcode.util.ToastUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseActivity
import com.dalritro.pipi.wallpaper.base.LinkType
import com.dalritro.pipi.wallpaper.base.VoiceHintHelper
import com.dalritro.pipi.wallpaper.base.constants.Tag

import kotlinx.android.synthetic.main.activity_permission_for_decorate_view.*

import unnamed.DecorateManager
import unnamed.DialogFactory
import unnamed.Consumer2
import unnamed.EventTracker
import unnamed.ForegroundAdTracker
import unnamed.LinkNavigator
import unnamed.Navigator
import unnamed.StringDecoder

// 装饰视图权限申请页面
// 请求无障碍服务权限、悬浮窗权限等
class PermissionForDecorateViewActivity : BaseActivity() {

    //显示课程窗
    private fun showCourseDialog() {
        Navigator.open(this)
    }

    //挽留弹窗
    private fun showRetainDialog() {
        // The dialog's callback handles only BACK, which closes this page, and COURSE, which opens
        // the course through Navigator. Any other event type is ignored.
        DialogFactory.DialogBuilder(this)
            .setView(RetainUser4DecoratePermissionDialog(this, object : Consumer2<RetainUser4DecoratePermissionDialog.EventType> {
                override fun call(eventType: RetainUser4DecoratePermissionDialog.EventType) {
                    when (eventType) {
                        RetainUser4DecoratePermissionDialog.EventType.BACK -> finish()
                        RetainUser4DecoratePermissionDialog.EventType.COURSE ->
                            showCourseDialog()
                        else -> {}
                    }
                }
            }))
            .show()
    }

    /**
     * The retain dialog appears only when the ROM is on the list and at least one permission is
     * still missing. Otherwise the default back behaviour runs through super.onBackPressed.
     */
    public fun handleBackPressed() {
        if (!isSupportedRom() || isAllGranted()) {
            super.onBackPressed()
        } else {
            //弹出留存弹窗
            showRetainDialog()
        }
    }

    // 检查所有权限是否已授予
    public fun isAllGranted(): Boolean =
        hasFloatPermission() && DecorateManager.isAccessibilityServiceEnabled(this)

    //是否为需要弹出挽留弹窗的机型
    public fun isSupportedRom(): Boolean {
        // Logs the ROM name before checking it.
        Tag.printDefault(StringDecoder.decode("") + RomUtils.getRomInfo().name)
        // True for Huawei, Oppo, Vivo or Xiaomi, or when the ROM name equals the decoded constant.
        return RomUtils.isHuawei() || StringDecoder.decode("") == RomUtils.getRomInfo().name
                || RomUtils.isOppo()
                || RomUtils.isVivo()
                || RomUtils.isXiaomi()
    }

    /**
     * Sends the system back key through the same path as the title-bar back button, so both behave
     * the same way.
     */
    override fun onBackPressed() {
        handleBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The outcome is checked at destroy time, not when the permission was granted. This covers
        // the self-finish in onStart as well as the user leaving.
        if (isAllGranted()) {
            DecorateManager.onPermissionGranted()
        } else {
            DecorateManager.onPermissionFailed()
        }
    }

    override fun onStart() {
        super.onStart()
        // Tracked on every start, including each return from a settings screen.
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), action = StringDecoder.decode("")))
        //根据权限授予状况做不同处理
        val result1 = refreshAccessibleUi()
        val result2 = refreshFloatUi()

        // Both granted means nothing is left to do, so the page closes and onDestroy reports
        // success.
        if (result1 && result2) {
            finish()
        }
    }

    //点击返回按钮
    private fun onBackClick(activity: PermissionForDecorateViewActivity, view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        activity.handleBackPressed()
    }

    //QQ群
    private fun onQqGroupClick(activity: PermissionForDecorateViewActivity, view: View) {
        LinkNavigator.open(activity, LinkType.QQ_GROUP)
    }

    //查看课程
    private fun onCourseClick(activity: PermissionForDecorateViewActivity, view: View) {
        activity.startActivity(Intent(activity, Course4DecorateAct::class.java))
    }

    //申请悬浮窗权限
    private fun onFloatClick(activity: PermissionForDecorateViewActivity, view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        // Does nothing when the permission is already held. The button is also made unclickable in
        // that state by refreshFloatUi.
        if (!activity.hasFloatPermission()) {
            ForegroundAdTracker.requestSkip()
            VoiceHintHelper.playHint(activity, VoiceHintHelper.SceneType.FLOAT)
            PermissionUtils.requestDrawOverlays(object : PermissionUtils.SimpleCallback {
                // Left empty because the row is restyled by onStart when this activity is started
                // again.
                override fun onGranted() {
                    // 悬浮窗权限已通过
                }

                override fun onDenied() {
                    ToastUtils.showShort(StringDecoder.decode(""))
                }
            })
        }
    }

    //检查无障碍权限
    private fun onAccessibleClick(activity: PermissionForDecorateViewActivity, view: View) {
        EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        //检测无障碍权限
        if (!DecorateManager.isAccessibilityServiceEnabled(activity)) {
            ForegroundAdTracker.requestSkip()
            VoiceHintHelper.playHint(activity, VoiceHintHelper.SceneType.ACCESSIBILITY)
            //跳转无障碍设置界面
            DecorateManager.openAccessibilitySettings(activity)
        }
    }

    //检查悬浮窗权限
    private fun hasFloatPermission(): Boolean {
        // Below Android 6.0 (M) the overlay permission is treated as granted without asking.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || PermissionUtils.isGrantedDrawOverlays()
    }
    /**
     * Returns true when the overlay permission is held. The granted branch shows the white card,
     * clears the button and disables it, and tracks an event on every refresh in that state. The
     * missing branch shows the blue card with an enabled button and returns false.
     */
    private fun refreshFloatUi(): Boolean {
        if (hasFloatPermission()) {
            clFloat.setBackgroundResource(R.drawable.bg_white_c16)
            img31.setImageResource(R.mipmap.ic_permission_decorate_float_black)
            tv31.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv32.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv32.text = StringDecoder.decode("")
            tvFloat.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
            tvFloat.text = ""
            tvFloat.isClickable = false
            EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        } else {
            clFloat.setBackgroundResource(R.drawable.bg_5687ff_c16)
            img31.setImageResource(R.mipmap.ic_permission_decorate_float)
            tv31.setTextColor(Color.parseColor(StringDecoder.decode("")))
            tv32.setTextColor(Color.parseColor(StringDecoder.decode("")))
            // In SpanUtils, setForegroundColor styles the segment appended just before it, so only
            // the app name gets the highlight colour.
            tv32.text = SpanUtils.with(tv2)
                .append(StringDecoder.decode(""))
                .append(resources.getString(R.string.app_name))
                .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
                .append(StringDecoder.decode(""))
                .create()
            tvFloat.setBackgroundResource(R.drawable.bg_white_c16)
            tvFloat.text = StringDecoder.decode("")
            tvFloat.isClickable = true
            return false
        }
        return true
    }

    //刷新无障碍权限
    private fun refreshAccessibleUi(): Boolean {
        // Mirrors refreshFloatUi for the accessibility row: true when the service is enabled,
        // false after applying the missing-state styling.
        if (DecorateManager.isAccessibilityServiceEnabled(this)) {
          clAccessible.setBackgroundResource(R.drawable.bg_white_c16)
          img21.setImageResource(R.mipmap.ic_permission_decorate_accessible_black)
          tv21.setTextColor(Color.parseColor(StringDecoder.decode("")))
          tv22.setTextColor(Color.parseColor(StringDecoder.decode("")))
          tv22.text = StringDecoder.decode("")
          tvAccessible.setBackgroundResource(R.mipmap.ic_permission_decorate_grant)
          tvAccessible.text = ""
          tvAccessible.isClickable = false
          EventTracker.track(StringDecoder.decode(""), EventTracker.buildEvent(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode("")))
        } else {
          clAccessible.setBackgroundResource(R.drawable.bg_5687ff_c16)
          img21.setImageResource(R.mipmap.ic_permission_decorate_accessible)
          tv21.setTextColor(Color.parseColor(StringDecoder.decode("")))
          tv22.setTextColor(Color.parseColor(StringDecoder.decode("")))
          // As in the float row, the colour applies only to the appended app-name segment.
          tv22.text = SpanUtils.with(tv2)
            .append(StringDecoder.decode(""))
            .append("" + resources.getString(R.string.app_name) + "")
            .setForegroundColor(Color.parseColor(StringDecoder.decode("")))
            .append(StringDecoder.decode(""))
            .create()
          tvAccessible.setBackgroundResource(R.drawable.bg_white_c16)
          tvAccessible.text = StringDecoder.decode("")
          tvAccessible.isClickable = true
          return false
        }
        return true
    }

    override fun getLayoutId() = R.layout.activity_permission_for_decorate_view

    /**
     * refreshAccessibleUi and refreshFloatUi also assign tv22 and tv32, so whichever of these runs
     * last decides the subtitle shown.
     */
    override fun updateTitleText() {
        super.updateTitleText()
        // 副标题
        tv22.text = StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")
        tv32.text = StringDecoder.decode("") + StringUtils.getString(R.string.app_name) + StringDecoder.decode("")
        // 标题
        tvTitle.text = StringDecoder.decode("")
    }

    override fun initListeners() {
        // Uses a safe call, so no back listener is attached when llBackTitle resolves to null. The
        // other views are used without that guard.
        llBackTitle?.setOnClickListener { onBackClick(this, it) }
        tvFloat.setOnClickListener { onFloatClick(this, it) }
        tvAccessible.setOnClickListener { onAccessibleClick(this, it) }
        tvQQGroup.setOnClickListener { onQqGroupClick(this, it) }
        tvCourse.setOnClickListener { onCourseClick(this, it) }
    }
}
