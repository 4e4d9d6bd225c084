/*
 * Three field-less constants; LOADING is ordinal 0, SUCCESS 1, ERROR 2.
 */
package com.dalritro.pipi.wallpaper.base.net.retrofit.callback

/** A request's state as its observers see it. */
enum class NetworkState {
    LOADING, SUCCESS, ERROR
}
