/*
 * typeName, not the constant name, keys the count, so renaming a constant keeps stored counts but
 * editing typeName loses them.
 */
package com.dalritro.pipi.wallpaper.base

/** Kinds of wallpaper that are counted apart; [typeName] keys the stored count. */
enum class WallpaperEnumType(val typeName: String) {
    AllWallpaper("all"),
    VideoWallpaper("video"),
    ThemeWallpaper("theme"),
    ChargeWallpaper("charge"),
    DecorateWallpaper("decorate");
}
