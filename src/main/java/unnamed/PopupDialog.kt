package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/** 弹窗构建器的又一种写法：选项交给 DialogFactory.DialogBuilder，setCustomDialog/setContentDialog 即 asCustom(popup) */
object PopupDialog {
    class Builder(context: Context) {
        private val builder = DialogFactory.DialogBuilder(context)

        /** 能否通过点外部与返回键关闭 */
        fun setCancelable(cancelable: Boolean) = apply { builder.setCancelable(cancelable) }

        fun setCanceledOnTouchOutside(cancel: Boolean) = apply { builder.dismissOnTouchOutside(cancel) }

        fun setBackPressDismiss(dismiss: Boolean) = apply { builder.dismissOnBackPressed(dismiss) }

        /** 关闭后即释放弹窗 */
        fun setAutoDismiss(autoDismiss: Boolean) = apply { builder.destroyOnDismiss(autoDismiss) }

        /** 是否全屏由弹窗自身的类型决定 */
        fun setFullScreen(fullScreen: Boolean) = this

        fun <T : BasePopupView> setCustomDialog(popup: T): T = builder.asCustom(popup)

        fun <T : BasePopupView> setContentDialog(popup: T): T = builder.asCustom(popup)
    }
}
