/*
 * A centred popup with two actions. The close image only dismisses it, while the settings button
 * opens this app's details screen in the system settings and then dismisses the popup.
 */
package com.dalritro.pipi.wallpaper.theme

import android.content.Context
import android.view.View
import com.blankj.utilcode.util.AppUtils
import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.BaseCenterPopupView

/**
 * 说明需要“创建桌面快捷方式”权限的弹窗：去设置打开本应用的权限页。
 */
class RequestShortcutPermissionDialog(context: Context) : BaseCenterPopupView(context) {

    override fun getImplLayoutId(): Int = R.layout.dialog_request_shortcut_permission

    override fun onCreate() {
        super.onCreate()
        findViewById<View>(R.id.imgClose).setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvGoSetting).setOnClickListener {
            AppUtils.launchAppDetailsSettings()
            dismiss()
        }
    }
}
