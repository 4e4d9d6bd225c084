// Stand-in for the maker's network-config module (com.pipi.wallpaper.networkv2), not part of this
// source: the app API's settings live in ApiEndpoints, so starting it only keeps the application.
package com.pipi.wallpaper.networkv2

import android.app.Application

object NetConfigHelper {
    var application: Application? = null
        private set

    @JvmStatic
    fun init(app: Application) {
        application = app
    }
}
