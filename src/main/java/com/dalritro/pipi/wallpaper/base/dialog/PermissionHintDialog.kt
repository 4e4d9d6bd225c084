/*
 * Full-screen popup that shows a permission hint. Its companion's show dismisses the dialog it
 * last showed before opening a new one, and tracks that dialog through a weak reference.
 */
package com.dalritro.pipi.wallpaper.base.dialog

import android.content.Context
import com.lxj.xpopup.enums.PopupAnimation
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseFullScreenPopupView
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.layout_permission_warning_dialog.view.*
import unnamed.DialogFactory

class PermissionHintDialog(
    var mContext:Context,
    var info: String
) : BaseFullScreenPopupView(mContext) {

    override fun getImplLayoutId(): Int = R.layout.layout_permission_warning_dialog

    override fun onCreate() {
        super.onCreate()
        tvMessage.text = info
    }

    companion object {

        // Only one hint dialog is kept on screen at a time
        private var instance: WeakReference<PermissionHintDialog>? = null

        fun dismiss() = dismissCurrent()

        fun dismissCurrent() {
            instance?.get()?.dismiss()
            // The reference is cleared even when the dialog was already collected, so a later call
            // does nothing.
            instance = null
        }

        fun show(context: Context, message: String) {
            dismissCurrent()
            val dialog = PermissionHintDialog(context,message)
            DialogFactory.DialogBuilder(context)
                .setPopupType(0)
                .setPopupAnimation(PopupAnimation.NoAnimation)
                .asCustom(dialog)
                .show()

            // The reference is weak, so this static field does not keep the dialog or its context
            // alive after it is gone.
            instance = WeakReference(dialog)
        }
    }
}
