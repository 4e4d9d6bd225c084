package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.BottomPopupView

/**
 * 底部弹窗基类（XPopup BottomPopupView）：创建时调用初始化内容与监听的钩子，
 * 显示时调用显示钩子（如上报曝光），关闭时调用关闭钩子，销毁时清理 View 缓存。
 */
abstract class BaseBottomPopupView(context: Context) : BottomPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        onAttachedView(); initView(); setupContent(); bindListeners()
    }

    override fun onShow() {
        super.onShow()
        onCreatePopup(); onDisplayed(); onDialogShow(); trackShowEvent()
    }

    override fun onDismiss() {
        super.onDismiss()
        onPopupDismiss(); onDismissed()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViews(); clearCachedViews()
    }

    open fun onAttachedView() {}
    open fun initView() {}
    open fun setupContent() {}
    open fun bindListeners() {}
    open fun onCreatePopup() {}
    open fun onDisplayed() {}
    open fun trackShowEvent() {}
    open fun onDialogShow() {}
    open fun onPopupDismiss() {}
    open fun onDismissed() {}

    open fun findView(id: Int): View? = findViewById(id)
    open fun findCachedView(id: Int): View? = findViewById(id)
    open fun clearViews() {}
    open fun clearCachedViews() {}
}
