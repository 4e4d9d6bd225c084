/*
 * Four field-less constants; no intervals are attached to them here.
 */
package com.dalritro.pipi.wallpaper.core

/** When the multi-wallpaper playlist moves to its next wallpaper. */
enum class AutoMode {
    DOUBLE_CLICK, ONE_HOUR, SIX_HOUR, TEN_HOUR
}
