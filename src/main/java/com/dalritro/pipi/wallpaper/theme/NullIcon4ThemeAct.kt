/*
 * An activity that finishes itself right after it is created, so opening it shows nothing.
 */
package com.dalritro.pipi.wallpaper.theme

import android.app.Activity
import android.os.Bundle

/**
 * 主题图标快捷方式所属的启动页（无图标、无名称）：桌面快捷方式须挂在一个启动页下；被打开时直接关闭。
 */
class NullIcon4ThemeAct : Activity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        finish()
    }
}
