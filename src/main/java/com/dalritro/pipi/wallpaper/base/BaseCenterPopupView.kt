package com.dalritro.pipi.wallpaper.base

import android.content.Context
import android.view.View
import com.lxj.xpopup.core.CenterPopupView

/**
 * 居中弹窗基类（XPopup CenterPopupView）：创建时调用初始化内容与点击的钩子，
 * 显示时调用显示钩子（如上报曝光），关闭时调用关闭钩子，销毁时清理 View 缓存。
 */
abstract class BaseCenterPopupView(context: Context) : CenterPopupView(context) {

    override fun onCreate() {
        super.onCreate()
        initContent(); setupViews(); bindClickListeners(); initClickListeners()
    }

    override fun onShow() {
        super.onShow()
        onShown(); trackShowEvent()
    }

    override fun onDismiss() {
        super.onDismiss()
        onDetach()
    }

    override fun onDestroy() {
        super.onDestroy()
        clearViews(); clearViewCache(); clearFindViewByIdCache()
    }

    open fun initContent() {}
    open fun setupViews() {}
    open fun bindClickListeners() {}
    open fun initClickListeners() {}
    open fun onShown() {}
    open fun trackShowEvent() {}
    open fun onDetach() {}

    open fun findView(id: Int): View? = findViewById(id)
    open fun findCachedView(id: Int): View? = findViewById(id)
    open fun findCachedViewById(id: Int): View? = findViewById(id)
    open fun clearViews() {}
    open fun clearViewCache() {}
    open fun clearFindViewByIdCache() {}

    /** 确认：关闭弹窗（子类先做自己的事再调 super） */
    open fun onConfirm() {
        dismiss()
    }
}
