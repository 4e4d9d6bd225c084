/*
 * Foreground service that posts a notification, using a channel it creates on Android O and later,
 * then logs on a background Timer every 10 seconds. The companion's running flag is set in
 * onCreate and lets start skip a second launch; register, getTimer and controller all lead to that
 * same start. Binding returns a LocalBinder that declares no methods.
 */
package com.dalritro.pipi.wallpaper.base

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Binder
import android.os.Build
import android.os.IBinder

import com.dalritro.pipi.wallpaper.R
import com.dalritro.pipi.wallpaper.base.constants.Tag

import java.util.Timer
import java.util.TimerTask

import unnamed.StringDecoder

class MyForegroundService : Service() {

    companion object {
        private var running = false
        fun isRunning(): Boolean {
            return running
        }

        fun start(context: Context) {
            // Returns at once if onCreate has already set the flag.
            if (isRunning()) return
            val intent = Intent(context, MyForegroundService::class.java)
            // From Android O, a service started with startForegroundService must call
            // startForeground, which startForegroundNotification does in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        fun setRunning(value: Boolean) {
            running = value
        }

        /** The other names the services start this one by. */
        val controller: Companion
            get() = this

        fun register(context: Context) = start(context)

        fun getTimer(context: Context) = start(context)

    }


    private val timer: Timer by lazy { Timer() }
    /**
     * The init block appends the current time in milliseconds, so each service instance gets its
     * own channel id.
     */
    private var channelId: String = StringDecoder.decode("")
    init {
        channelId+=System.currentTimeMillis()
    }

    private fun scheduleTimer() {
        // First run comes after a delay of 0, then every 10000 ms on the Timer's own thread.
        timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.printLog(StringDecoder.decode(""))
            }
        }, 0, 10000)
    }

    private fun startForegroundNotification() {
        Tag.printLog(StringDecoder.decode(""))
        val manager =
            getSystemService(StringDecoder.decode("")) as NotificationManager
        val builder: Notification.Builder =
            Notification.Builder(this).setContentTitle(this.getString(R.string.app_name))
                .setContentText(StringDecoder.decode(""))
                .setSmallIcon(R.mipmap.icon)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val channel =
                NotificationChannel(
                    channelId,
                    resources.getString(R.string.app_name),
                    NotificationManager.IMPORTANCE_HIGH
                )
            manager.createNotificationChannel(channel)
            builder.setChannelId(channelId)
        }
        val notification = builder.build()
        // 11003 is the id the notification is posted under while the service stays in the
        // foreground.
        startForeground(11003, notification)
    }

    override fun onBind(intent: Intent?): IBinder {
        return LocalBinder()
    }

    override fun onCreate() {
        Tag.printLog(StringDecoder.decode(""))
        super.onCreate()
        running = true
        startForegroundNotification()
        scheduleTimer()
    }

    class LocalBinder : Binder()

}
