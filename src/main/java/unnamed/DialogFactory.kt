/*
 * Gathers popup options on a builder and copies them onto an XPopup view in asCustom. Every
 * attaching name calls asCustom, and so does asLoading. The builder starts out dismissible by an
 * outside touch and by the back key, with destroy-on-dismiss off and no shadow colour, animation
 * or callback. asCustom always writes the three flags but overwrites only the shadow colour,
 * animation and callback that were actually set. Options must be set before asCustom, because it
 * copies them once and later setter calls do not reach a popup that has already been returned.
 */
package unnamed

import android.content.Context
import com.lxj.xpopup.core.BasePopupView
import com.lxj.xpopup.enums.PopupAnimation
import com.lxj.xpopup.impl.LoadingPopupView
import com.lxj.xpopup.interfaces.SimpleCallback

/**
 * 弹窗构建器：收集弹窗选项（能否点外部/返回键关闭、遮罩颜色、动画、回调），
 * 交给传入的弹窗，弹窗再由调用方 show()。
 * 各调用处沿用了不同的方法名，这里都提供。
 */
object DialogFactory {

    /**
     * The class is open so Builder can extend it; each setter returns this builder, so calls can
     * be chained.
     */
    open class DialogBuilder(private val context: Context) {
        private var dismissOnTouchOutside = true
        private var dismissOnBackPressed = true
        private var destroyOnDismiss = false
        /**
         * Null means the popup keeps its own shadow colour, because asCustom skips unset options.
         */
        private var shadowBgColor: Int? = null
        private var animation: PopupAnimation? = null
        private var callback: SimpleCallback? = null

        /** 能否通过点外部与返回键关闭 */
        fun setCancelable(cancelable: Boolean) = apply {
            // One flag drives both dismiss keys here. dismissOnTouchOutside or
            // dismissOnBackPressed can split them afterwards, and the later call wins.
            dismissOnTouchOutside = cancelable
            dismissOnBackPressed = cancelable
        }

        fun cancelable(cancelable: Boolean) = setCancelable(cancelable)

        fun dismissOnTouchOutside(dismiss: Boolean) = apply { dismissOnTouchOutside = dismiss }

        fun setDismissOnTouchOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        fun setCancelableOutside(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        fun closeOutSideDialog(dismiss: Boolean) = dismissOnTouchOutside(dismiss)

        fun dismissOnBackPressed(dismiss: Boolean) = apply { dismissOnBackPressed = dismiss }

        fun destroyOnDismiss(destroy: Boolean) = apply { destroyOnDismiss = destroy }

        fun shadowBgColor(color: Int) = apply { shadowBgColor = color }

        fun setColor(color: Int) = shadowBgColor(color)

        fun setAnimation(popupAnimation: PopupAnimation) = apply { animation = popupAnimation }

        fun setPopupAnimation(popupAnimation: PopupAnimation) = setAnimation(popupAnimation)

        /** 弹窗位置由弹窗自身的类型决定（居中、底部、全屏） */
        fun setGravity(type: Int) = this

        fun setPopupType(type: Int) = setGravity(type)

        /** 底部弹窗能否下拉关闭（替身的底部弹窗不能拖动，没有可关的） */
        fun enableDrag(enable: Boolean) = this

        fun setStyle(popupCallback: SimpleCallback) = apply { callback = popupCallback }

        fun withBackground(popupCallback: SimpleCallback) = setStyle(popupCallback)

        /** 把选项交给弹窗，返回弹窗本身 */
        fun <T : BasePopupView> asCustom(popup: T): T {
            popup.isDismissOnTouchOutside = dismissOnTouchOutside
            popup.isDismissOnBackPressed = dismissOnBackPressed
            popup.isDestroyOnDismiss = destroyOnDismiss
            // For example, with no shadowBgColor call, the popup keeps whatever shadow colour it
            // already had.
            shadowBgColor?.let { popup.shadowBgColor = it }
            animation?.let { popup.popupAnimation = it }
            callback?.let { popup.popupCallback = it }
            return popup
        }

        /**
         * The names below all forward to asCustom and return the same popup they are given.
         */
        fun <T : BasePopupView> setDialog(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setContent(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> withDialog(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setCustomView(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setView(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> dialog(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> withPopupView(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setPopup(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> setCustomDialog(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> addDialog(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> asDialog(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> createPopup(popup: T): T = asCustom(popup)
        fun <T : BasePopupView> create(popup: T): T = asCustom(popup)

        /** 加载中弹窗（自定义布局） */
        fun asLoading(title: String, layoutId: Int): LoadingPopupView {
            // Outside touches can never close the loading popup, and the back key still follows
            // its own flag. The change stays on the builder, so any later asCustom call from this
            // builder inherits it.
            dismissOnTouchOutside = false
            return asCustom(LoadingPopupView(context, layoutId))
        }
    }

    /**
     * Adds nothing of its own; it is the same builder under a second name.
     */
    class Builder(context: Context) : DialogBuilder(context)
}
