/*
 * A Handler on the given looper that refreshes user info for every message it handles, ignoring
 * what, arg and obj.
 */
package com.dalritro.pipi.wallpaper.base

import android.os.Handler
import android.os.Looper
import android.os.Message
import unnamed.AppSettings

class PostLoginHandler(looper: Looper) : Handler(looper) {
    override fun handleMessage(msg: Message) {
        AppSettings.fetchUserInfo()
    }
}
