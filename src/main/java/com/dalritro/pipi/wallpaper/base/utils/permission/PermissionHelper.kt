/*
 * Gates two permission requests behind checks and dialogs, keeping a denial count for each in
 * SPUtils so the counts persist between launches. Each request method calls onGranted at once when
 * the permissions are already held. Otherwise, if the stored count has reached maxDeniedCount, it
 * skips the system prompt and goes to launchPermissionRequest. Below that limit it runs
 * doBefore2RequestPermission, shows a hint dialog and fires the PermissionUtils request. On denial
 * it raises the count and chooses between launchPermissionRequest and onDenied. The hint dialog
 * sits in one shared weak reference, so only the latest one can be dismissed.
 */
package com.dalritro.pipi.wallpaper.base.utils.permission

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.annotation.Keep
import com.blankj.utilcode.util.PermissionUtils
import com.blankj.utilcode.util.SPUtils
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.base.bean.PageTag
import com.dalritro.pipi.wallpaper.base.dialog.PermissionHintDialog
import com.dalritro.pipi.wallpaper.base.enum_class.FunctionScene
import java.lang.ref.WeakReference
import unnamed.AppSettings
import unnamed.DialogFactory
import unnamed.StringDecoder

object PermissionHelper {
    @JvmField
    val rwDeniedCountKey = StringDecoder.decode("")
    @JvmField
    val cameraDeniedCountKey = StringDecoder.decode("")
    /**
     * Denial limit shared by both request methods: with 1, a single recorded denial sends every
     * later call straight to launchPermissionRequest.
     */
    private val maxDeniedCount = 1

    object PermissionCodes {
        /**
         * Passed into LaunchPermissionCallback for the RW path; secondRequestCode is used by the
         * camera path. Both are var, so they can be changed at runtime.
         */
        var firstRequestCode: Int = 65537
        var secondRequestCode: Int = 65538
    }

    /**
     * Read from SPUtils each time with a default of 0, so a fresh install starts at zero.
     */
    val rwDeniedCount: Int
        get() = SPUtils.getInstance().getInt(rwDeniedCountKey, 0)

    /**
     * Writes the stored value plus one; the new value is visible at once through rwDeniedCount.
     */
    fun increaseRwDeniedCount() {
        SPUtils.getInstance().put(rwDeniedCountKey, rwDeniedCount + 1)
    }


    val cameraDeniedCount: Int
        get() = SPUtils.getInstance().getInt(cameraDeniedCountKey, 0)

    fun increaseCameraDeniedCount() {
        SPUtils.getInstance().put(cameraDeniedCountKey, cameraDeniedCount + 1)
    }


    @Keep
    data class Params(
        val scene: FunctionScene,
        var fromPage: PageTag
    ) {
        override fun toString(): String {
            return StringDecoder.decode("") + scene + StringDecoder.decode("") + fromPage + ")"
        }

    }


    interface PermissionCallback {
        fun onGranted()

        fun onDenied()
    }

    /**
     * 请求读写权限
     */
    fun requestPermission4RW(activity: Activity, callback: PermissionCallback) {

        // PermissionUtils.isGranted is true only when every listed permission is held, so one
        // missing permission carries on to the checks below.
        if (PermissionUtils.isGranted(StringDecoder.decode(""), StringDecoder.decode(""))
        ) {
            callback.onGranted()
            return
        }

        // The stored count survives restarts, so once it is reached the hint dialog and system
        // prompt are skipped on every later call.
        if (rwDeniedCount >= maxDeniedCount) {
            launchPermissionRequest(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                PermissionCodes.firstRequestCode,
                callback
            )

            return
        }

        doBefore2RequestPermission(activity, StringDecoder.decode(""), StringDecoder.decode("")) {
            // Shown before the system request and dismissed in both result branches, so it stays
            // up only while the prompt is pending.
            showPermissionHintDialog(activity, StringDecoder.decode(""))
            PermissionUtils.permission(
                StringDecoder.decode(""),
                StringDecoder.decode("")
            )
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()
                    }

                    override fun onDenied() {
                        dismissHintDialog()

                        increaseRwDeniedCount()

                        // The count is read again after the increment. A first denial moves it
                        // from 0 to 1, which meets maxDeniedCount, so launchPermissionRequest
                        // follows at once.
                        if (rwDeniedCount >= maxDeniedCount) {
                            // 拒绝次数已达上限
                            launchPermissionRequest(
                                activity, StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                PermissionCodes.firstRequestCode, callback
                            )
                        } else {
                            // 以后再问
                            callback.onDenied()
                        }
                    }

                })
                .request()
        }
    }

    /**
     * 请求系统权限之前的二次确认对话框。
     * @param content 内容
     */
    private fun doBefore2RequestPermission(
        activity: Activity, title: String, content: String, function: (Boolean) -> Unit
    ) {
        // Users who are not logged in skip the confirmation dialog, and the request runs straight
        // away with true.
        if (!AppSettings.isLoggedIn()) {
            function(true)
        } else {
            DialogFactory.DialogBuilder(activity)
                .asCustom(
                    Before2RequestPermissionDialog(activity, title, content) {
                        // Passes on the dialog's Boolean. The lambdas in this file do not read it,
                        // so the request goes ahead whenever this is invoked.
                        function(it)
                    }
                )
                .show()
        }
    }

    private fun launchPermissionRequest(
        activity: Activity,
        title: String,
        content: String,
        requestCode: Int,
        callback: PermissionCallback
    ) {
        // No system prompt is shown here. The caller's callback and request code are handed to
        // LaunchPermissionCallback through RequestPermissionDialog.
        RequestPermissionDialog.show(
            activity, title, content, LaunchPermissionCallback(callback, activity, requestCode)
        )
    }

    /**
     * Weak reference, so this object does not keep a dialog, or the context it was built with,
     * alive.
     */
    private var hintDialogRef: WeakReference<PermissionHintDialog>? = null

    private fun showPermissionHintDialog(context: Context, message: String) {

        // Dismisses any earlier hint dialog before the reference is replaced, since a replaced one
        // could no longer be reached by dismissHintDialog.
        hintDialogRef?.get()?.dismiss()
        hintDialogRef = WeakReference(PermissionHintDialog(context, message))
        DialogFactory.DialogBuilder(context)
            .setGravity(0)
            .setAnimation(PopupAnimation.NoAnimation)
            .asCustom(hintDialogRef!!.get()!!)
            .show()
    }

    private fun dismissHintDialog() {
        PermissionHelper.hintDialogRef?.get()?.dismiss()
    }

    fun openAppSettings(activity: Activity, requestCode: Int) {
        try {
            // Any exception while building or starting the intent is only printed, and the caller
            // gets no result for requestCode.
            val intent = Intent(StringDecoder.decode(""))
            val uri = Uri.fromParts(StringDecoder.decode(""), activity.packageName, null)
            intent.data = uri
            activity.startActivityForResult(intent, requestCode)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 请求相机权限
     */
    fun requestPermission4Camera(
        activity: Activity,
        params: PermissionHelper.Params,
        callback: PermissionCallback
    ) {

        if (PermissionUtils.isGranted(StringDecoder.decode(""))) {
            callback.onGranted()
            return
        }

        if (cameraDeniedCount >= maxDeniedCount) {
            launchPermissionRequest(
                activity,
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                PermissionCodes.secondRequestCode, callback
            )
            return
        }


        doBefore2RequestPermission(activity, StringDecoder.decode(""), StringDecoder.decode("")) {
            showPermissionHintDialog(activity, StringDecoder.decode(""))
            PermissionUtils.permission(StringDecoder.decode(""))
                .callback(object : PermissionUtils.SimpleCallback {
                    override fun onGranted() {
                        dismissHintDialog()
                        callback.onGranted()

                    }

                    override fun onDenied() {
                        dismissHintDialog()

                        increaseCameraDeniedCount()

                        // After the increment the count is at least 1. A first denial takes it
                        // from 0 to 1, so the caller gets onDenied, and the next call to
                        // requestPermission4Camera goes to launchPermissionRequest through the
                        // check above.
                        if (cameraDeniedCount == 0 || cameraDeniedCount == 1) {
                            // 以后再问
                            callback.onDenied()
                        } else {
                            // 超过一次计数
                            launchPermissionRequest(
                                activity,
                                StringDecoder.decode(""),
                                StringDecoder.decode(""),
                                PermissionCodes.secondRequestCode,
                                callback
                            )
                        }

                    }

                })
                .request()
        }

    }

}
