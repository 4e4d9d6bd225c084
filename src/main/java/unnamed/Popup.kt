package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView

/** 弹窗构建器的另一种写法：attach(popup) 即 asCustom(popup) */
object Popup {
    open class DialogBuilder(context: Context) : DialogFactory.DialogBuilder(context) {
        fun <T : BasePopupView> attach(popup: T): T = asCustom(popup)

        /** 关闭后即释放弹窗 */
        fun setAutoDismiss(autoDismiss: Boolean) = apply { destroyOnDismiss(autoDismiss) }
    }

    class Builder(context: Context) : DialogBuilder(context)
}

/** attach(popup) after a builder call that hands back the plain builder (such as setDismissOnTouchOutside). */
fun <T : BasePopupView> DialogFactory.DialogBuilder.attach(popup: T): T = asCustom(popup)
