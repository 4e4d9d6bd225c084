/*
 * Keeps a WidgetDataManager running while the service lives: onCreate starts it and onDestroy
 * stops it.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.constants.Tag
import unnamed.StringDecoder
import unnamed.WidgetDataManager

class WidgetDataService : Service() {

    private val widgetManager = WidgetDataManager()

    var binder: LocalBinder? = null

    inner class LocalBinder : Binder()

    override fun onBind(intent: Intent?): IBinder? {
        /**
         * Each bind creates and keeps a new LocalBinder, which declares no members of its own, so
         * clients get a connection and nothing more.
         */
        binder = LocalBinder()
        return binder
    }

    override fun onCreate() {
        super.onCreate()
        Tag.printDefault(StringDecoder.decode(""))
        widgetManager.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        widgetManager.stop()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

}
