package com.dalritro.pipi.wallpaper.base

import android.content.Context
import com.lxj.xpopup.core.FullScreenPopupView

/**
 * 弹窗基类（XPopup FullScreenPopupView）：子类给出布局，在 onCreate/onShow/onDismiss 中处理。
 */
abstract class BaseFullScreenPopupView(context: Context) : FullScreenPopupView(context) {

    /** 确认：关闭弹窗（子类先做自己的事再调 super） */
    open fun onConfirm() {
        dismiss()
    }
}

