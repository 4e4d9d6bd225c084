/*
 * Two field-less constants; SINGLE is ordinal 0, MULTICLASS 1.
 */
package com.dalritro.pipi.wallpaper.core

/** One video wallpaper, or a playlist of several. */
enum class WallpaperMode {
    SINGLE, MULTICLASS
}
