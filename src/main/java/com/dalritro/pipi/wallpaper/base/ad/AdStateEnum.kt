/*
 * Seven field-less constants; their ordinals, 0 to 6, follow declaration order.
 */
package com.dalritro.pipi.wallpaper.base.ad

/** The steps of one ad's life, in order. */
enum class AdStateEnum {
    INITIAL, LOADED, LOAD_FAILED, SHOWED, SHOW_FAILED, CLOSE, FINISH
}
