/*
 * sourceName returns the entry's exact name, so renaming an entry changes the reported value.
 */
package com.dalritro.pipi.wallpaper.main.give.dialog

/** Where the new-user gift dialog was opened from. */
enum class TriggerSource {
    NewUserHome, FloatView, FirstSetUpWallpaper;

    /** The name the gift events report. */
    val sourceName: String get() = name
}
