/*
 * Thirteen scenes whose codes run 1 to 13 in declaration order, each info being the constant's
 * name in lower case, so WALLPAPER_3D sends 4 and logs "wallpaper_3d".
 */
package com.dalritro.pipi.wallpaper.base

/** What was just set, for the set-success dialogs and their reports: [code] is sent, [info] logged. */
enum class SetSuccessScene(val code: Int, val info: String) {
    STATIC_WALLPAPER(1, "static_wallpaper"),
    DYNAMIC_WALLPAPER(2, "dynamic_wallpaper"),
    MULTICLASS_WALLPAPER(3, "multiclass_wallpaper"),
    WALLPAPER_3D(4, "wallpaper_3d"),
    GRAVITY_WALLPAPER(5, "gravity_wallpaper"),
    TOUCH_WALLPAPER(6, "touch_wallpaper"),
    TRANSPARENT_WALLPAPER(7, "transparent_wallpaper"),
    MAGIC_WALLPAPER(8, "magic_wallpaper"),
    COUPING_WALLPAPER(9, "couping_wallpaper"),
    DECORATE_WALLPAPER(10, "decorate_wallpaper"),
    CHARGE_ANIM(11, "charge_anim"),
    TEXT_LOCK(12, "text_lock"),
    DESKTOP_THEME(13, "desktop_theme");
}
