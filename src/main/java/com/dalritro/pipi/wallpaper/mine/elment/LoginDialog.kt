/*
 * Shows a centered login popup that asks the user to accept an agreement checkbox before logging
 * in. onCreate restyles the login button when already logged in, records a tracking event and
 * wires every click handler. A login click with the box ticked calls performLogin and closes the
 * popup; unticked, it opens a confirmation dialog whose callback does the same. performLogin
 * starts the ad SDK with a listener, and the listener's result either runs the success path
 * (cache, toast, LoginEvent, both callbacks) or shows the failure description and calls onFailed.
 */
package com.dalritro.pipi.wallpaper.mine.elment

import android.content.Context
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.blankj.utilcode.util.ColorUtils
import com.blankj.utilcode.util.ConvertUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.noober.background.drawable.DrawableCreator
import com.talratra.guang.base.beans.UserInfo
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView
import com.dalritro.pipi.wallpaper.base.constants.Tag

import org.greenrobot.eventbus.EventBus

import unnamed.AdListener
import unnamed.AppConfig
import unnamed.AppInfoReporter
import unnamed.AppSettings
import unnamed.CommonCallback
import unnamed.Consumer2
import unnamed.DialogFactory
import unnamed.Document
import unnamed.EventTracker2
import unnamed.ForegroundAdTracker
import unnamed.LoginEvent
import unnamed.StringDecoder
import unnamed.dp2px

/**
 * 描述：登录对话框
 */
class LoginDialog(context: Context, var commonCallBack: CommonCallback? = null) :
    BaseCenterPopupView(context) {

    /**
     * Constructor context kept for toasts, SDK initialization and the confirmation dialog.
     */
    var mContext: Context = context

    override fun onCreate() {
        super.onCreate()
        //已登录
        if (AppSettings.isLoggedIn()) {
            // Only when already logged in is the button background replaced with a 24dp-radius
            // solid drawable; otherwise the layout's own background stays.
            val vLogin = findViewById<View>(R.id.vLogin)
            val drawableLayoutRadius = DrawableCreator.Builder()
                .setCornersRadius(24.dp2px(context))
                .setSolidColor(ColorUtils.getColor(R.color.theme_color_nature))
                .build()
            vLogin.background = drawableLayoutRadius
        }
        // Recorded on every onCreate, before the user touches anything.
        val param = EventTracker2.instance.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            action = StringDecoder.decode("")
        )
        EventTracker2.instance.trackEvent(
            StringDecoder.decode(""),
            param
        )
        // 设置点击事件
        findViewById<RelativeLayout>(R.id.rlSwitch).setOnClickListener { onAgreeToggleClick() }
        // Both the whole switch row and the login button are clickable areas; the checkbox state
        // is read only when login is pressed.
        findViewById<View>(R.id.vLogin).setOnClickListener { onLoginClick() }
        findViewById<ImageView>(R.id.imgClose).setOnClickListener { onCloseClick() }
        findViewById<TextView>(R.id.tvAgreement).setOnClickListener { onUserAgreementClick() }
        findViewById<TextView>(R.id.tvAgreement2).setOnClickListener { onPrivacyPolicyClick() }
    }

    // 设置对话框的内容项布局
    override fun getImplLayoutId(): Int {
        return R.layout.layout_dialog_login
    }

    // 通过下面两个方法来设置对话框的宽度
    override fun getMaxWidth(): Int {
        // Max and popup width return the same value, so the popup is fixed at screen width minus
        // 48dp; e.g. 1080px at density 3 gives 1080 − 144 = 936px.
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    override fun getPopupWidth(): Int {
        return ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(48f)
    }

    /**
     * Optional; invoked only on a successful result, before commonCallBack.onSuccess.
     */
    var loginSuccessCallBack: LoginSuccessCallback? = null

    /**
     * Returns this so the callback can be chained onto construction.
     */
    fun withLoginSuccessCallBack(mLoginSuccessCallBack: LoginSuccessCallback): LoginDialog {
        loginSuccessCallBack = mLoginSuccessCallBack
        return this
    }


    /**
     * Declared as a fun interface so a lambda can be passed to withLoginSuccessCallBack.
     */
    fun interface LoginSuccessCallback {
        fun onLoginSuccess()
    }

    // 设置切换按钮的点击事件处理
    private fun onAgreeToggleClick() {
        val paramClickAgreementSwitch = EventTracker2.instance.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )

        EventTracker2.instance.trackEvent(
            StringDecoder.decode(""),
            paramClickAgreementSwitch
        )
        // Tapping anywhere on the row flips the checkbox, so the row acts as the toggle.
        val mCb = findViewById<CheckBox>(R.id.cbAgree)
        mCb.isChecked = !mCb.isChecked
    }

    // 设置登录按钮的点击事件处理
    private fun onLoginClick() {

        val paramClickLogin = EventTracker2.instance.createEvent(
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode(""),
            StringDecoder.decode("")
        )

        EventTracker2.instance.trackEvent(
            StringDecoder.decode(""),
            paramClickLogin
        )

        val mCb = findViewById<CheckBox>(R.id.cbAgree)
        // The popup is dismissed right after starting login, so the result arrives after dismissal
        // and the callbacks are reached through the listener.
        if (mCb.isChecked) {
            performLogin()
            dismiss()
        } else {

            val paramUnSelectPop = EventTracker2.instance.createEvent(
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                action = StringDecoder.decode("")
            )

            EventTracker2.instance.trackEvent(
                StringDecoder.decode(""),
                paramUnSelectPop
            )

            // The consumer ignores its Int argument; whenever it is called it logs in and
            // dismisses this popup.
            DialogFactory.DialogBuilder(mContext)
                .setCustomView(ConfirmAgreementDialog(mContext, Consumer2<Int> {
                    performLogin()
                    dismiss()
                })).show()

        }
    }

    // 执行登录操作
    private fun performLogin() {
        // The skip request is made before SDK initialization starts the login.
        ForegroundAdTracker.instance.requestSkip()
        AppConfig.initAdSdk(mContext, object : AdListener {
            override fun onUserInfo(info: UserInfo?) {
                Tag.instance.printDefault(StringDecoder.decode("") + info?.toString())
            }

            // A null result is ignored completely: no toast, no event and neither callback fires.
            override fun onResult(io: Document?) {
                io?.let {
                    // Version 0 is the only value treated as success; any other value takes the
                    // failure branch.
                    if (io.version == 0) {
                        Tag.instance.printDefault(StringDecoder.decode("") + io.toString())
                        AppSettings.setCachedConfig(io)
                        Toast.makeText(mContext, StringDecoder.decode(""), Toast.LENGTH_SHORT).show()
                        // Success order: cache config, toast, post LoginEvent, login-success
                        // callback, tracking event, then commonCallBack.onSuccess(null).
                        EventBus.getDefault().post(LoginEvent(io, true))
                        loginSuccessCallBack?.onLoginSuccess()
                        val param = EventTracker2.instance.createEvent(
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode(""),
                            StringDecoder.decode("")
                        )

                        EventTracker2.instance.trackEvent(
                            StringDecoder.decode(""),
                            param
                        )
                        commonCallBack?.onSuccess(null)
                    } else {
                        // On failure the document's description is shown and only onFailed is
                        // called; loginSuccessCallBack is skipped.
                        ToastUtils.showShort(io.description)
                        commonCallBack?.onFailed()
                    }
                }
            }
        })
    }

    // 处理关闭按钮的点击事件
    private fun onCloseClick() {
        dismiss()
    }

    // 处理用户协议的点击事件
    private fun onUserAgreementClick() {
        // The two agreement links call different AppInfoReporter methods with the same context.
        AppInfoReporter.reportWithExtraInfo(mContext)
    }

    // 处理隐私政策的点击事件
    private fun onPrivacyPolicyClick() {
        AppInfoReporter.reportWithAlternateExtraInfo(mContext)
    }

}
