package com.dalritro.pipi.wallpaper.textlock.widget

/** 文字锁屏控件向外通知的状态 */
enum class LockViewState {
    /** 设置手势：第一次画完 */
    FINISH_DRAW_LINE_FOR_FIRST,
    /** 设置手势：第二次与第一次一致，已保存 */
    FINISH_DRAW_LINE_FOR_SECOND,
    /** 设置手势：第二次与第一次不一致 */
    ERROR_DRAW_LINE_FOR_SECOND,
    /** 点中格子准备输入文字 */
    CLICK_TEXT_CELL,
    /** 格子文字已修改 */
    CELL_TEXT_CHANGE,
    /** 解锁成功 */
    FINISH_UNLOCK,
    /** 解锁手势错误 */
    ERROR_UNLOCK
}
