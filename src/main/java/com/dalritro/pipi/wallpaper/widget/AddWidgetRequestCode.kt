/*
 * Pairs each origin with its integer code and its analytics label.
 */
package com.dalritro.pipi.wallpaper.widget

/**
 * Where a pin-widget request came from: [code] travels in the pin callback's intent and [des] is what the
 * analytics report for it.
 */
enum class AddWidgetRequestCode(val code: Int, val des: String) {
    PUSH(1, "push"),
    QUICK_ENTRY(2, "quick_entry"),
    WEEK(3, "week"),
    ICON(4, "icon"),
}
