/*
 * Lists the modes the text lock view can switch between.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/** 文字锁屏控件的模式：输入格子文字、设置手势、解锁、关闭 */
enum class LockViewMode {
    INPUT_TEXT,
    DRAW_LINE,
    UNLOCK,
    CLOSE
}
