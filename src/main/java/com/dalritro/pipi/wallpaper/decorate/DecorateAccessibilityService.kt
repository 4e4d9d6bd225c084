/*
 * Forwards the package name of each newly shown window to DecorateManager and then
 * TextLockManager. It ignores every other event type and any event without a package name.
 */
package com.dalritro.pipi.wallpaper.decorate

import android.accessibilityservice.AccessibilityService
import android.view.accessibility.AccessibilityEvent
import com.dalritro.pipi.wallpaper.lock.TextLockManager
import unnamed.DecorateManager

/**
 * 无障碍服务: 前台应用切换时通知装扮 (聊天应用里的视频背景) 和文字锁屏.
 */
class DecorateAccessibilityService : AccessibilityService() {

    override fun onAccessibilityEvent(event: AccessibilityEvent?) {
        // A null event gives a null type, which also fails this check and returns.
        if (event?.eventType != AccessibilityEvent.TYPE_WINDOW_STATE_CHANGED) return
        val packageName = event.packageName?.toString() ?: return
        DecorateManager.onKeyChanged(packageName)
        TextLockManager.onForegroundAppChanged(packageName)
    }

    override fun onInterrupt() {}
}
