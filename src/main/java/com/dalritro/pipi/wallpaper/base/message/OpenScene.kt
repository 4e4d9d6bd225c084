/*
 * COMMON is the only constant, so every caller passes that scene.
 */
package com.dalritro.pipi.wallpaper.base.message

/** The scene a page was opened from. */
enum class OpenScene {
    COMMON
}
