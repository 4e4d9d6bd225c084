/*
 * Maps each cell style to the integer code its attribute stores.
 */
package com.dalritro.pipi.wallpaper.textlock.widget

/** 格子样式（属性 plv_textLockStyle 的取值）：NORMAL 描边，RESET 填充 */
enum class TextLockStyle(val code: Int) {
    NORMAL(0),
    RESET(1)
}
