/*
 * Three field-less constants; LOADING is ordinal 0, NORMAL 1, ERROR 2.
 */
package com.dalritro.pipi.wallpaper.base.net.okhttp.interfaces

/** What a page shows while it loads: the loading view, its content, or the error view. */
enum class ViewState {
    LOADING, NORMAL, ERROR
}
