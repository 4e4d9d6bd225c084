/*
 * Codes run 0 to 3; toString gives the code, so "$THEME" yields "3", not the name.
 */
package com.dalritro.pipi.wallpaper.base.bean

/** The kind of content an unlock or a purchase is for; [code] is what the server gets. */
enum class BeanType(val code: Int) {
    NONE(0),
    WALLPAPER_STATIC(1),
    WALLPAPER_DYNAMIC(2),
    THEME(3);

    override fun toString(): String = code.toString()
}
