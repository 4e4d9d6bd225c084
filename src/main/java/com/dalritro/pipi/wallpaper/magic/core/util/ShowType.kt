/*
 * Two entries, preview and setUp, kept lowercase as the suppression allows.
 */
package com.dalritro.pipi.wallpaper.magic.core.util

/** Where a landing scene is drawn: the preview page or the wallpaper that was set. */
@Suppress("EnumEntryName")
enum class ShowType {
    preview, setUp
}
