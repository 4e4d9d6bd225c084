/*
 * Shows a full-screen dialog that hosts TextLockSecretProtectionView, where the user answers a
 * protection check to recover a forgotten text-lock password. The view reports close or success
 * through a listener. On success the caller's setCallback receives 1, and either outcome dismisses
 * the dialog.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView

/**
 *  #密码忘记弹窗
 */
class PwdForgetDialog(mContext: Context, var setCallback: (Int) -> Unit) :
    BaseFullScreenPopupView(mContext) {

    /**
     * 设置密码保护监听器：关闭时关闭弹窗，成功时回调1并关闭弹窗
     */
    private fun setupSecretProtectionListener() {
        // The listener is attached in onCreate, once the layout and this view exist.
        val secretProtectionView = findViewById<TextLockSecretProtectionView>(R.id.pwdProtectView)
        secretProtectionView.setSecretProtectionListener(object : TextLockSecretProtectionView.SecretProtectionListener {
            override fun onClose() {
                dismiss()
            }

            override fun onSuccess() {
                // 1 is sent only on success, so a closed dialog tells the caller nothing.
                setCallback.invoke(1)
                dismiss()
            }
        })
    }

    override fun onCreate() {
        super.onCreate()
        setupSecretProtectionListener()
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_forget
    }

    /**
     * Touches outside the dialog are ignored, so the embedded view's close or success is what
     * dismisses it.
     */
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }
}
