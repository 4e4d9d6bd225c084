/*
 * Full-screen popup that hosts pwdProtectView and passes on its result. On success it invokes
 * setCallback with 1 and then dismisses. On close it only dismisses, so the caller receives no
 * callback at all.
 */
package com.dalritro.pipi.wallpaper.lock.dialog

import android.content.Context
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import com.dalritro.pipi.wallpaper.lock.secret.TextLockSecretProtectionView
import kotlinx.android.synthetic.main.dialog_pwd_protect.view.*

class PwdProtectDialog(
    mContext: Context,
    var setCallback: (Int) -> Unit
) : BaseFullScreenPopupView(mContext) {


    override fun onCreate() {
        super.onCreate()

        setupProtectView()
    }

    private fun setupProtectView() {
        pwdProtectView.setSecretProtectionListener(object :
            TextLockSecretProtectionView.SecretProtectionListener {
            override fun onSuccess() {
                setCallback.invoke(1)

                dismiss()
            }

            override fun onClose() {
                dismiss()
            }
        })
    }

    // Touching outside is ignored, so the only ways out are the two listener paths above.
    override fun isDismissOnTouchOutside(): Boolean {
        return false
    }

    override fun getImplLayoutId(): Int {
        return R.layout.dialog_pwd_protect
    }

}
