package com.dalritro.pipi.wallpaper.base

/** Whether the app shows its natural-style pages. */
enum class AppStyle {
    NATURAL_MODE, NO_NATURAL_MODE
}
