/*
 * Foreground service that, once created, runs a repeating one-second timer task calling
 * MyAppWidgetHelper.startUpdateTimer and counting ticks. onCreate enters the foreground through
 * MyForegroundService and then schedules the task. onDestroy leaves the foreground and cancels the
 * timer. Binding hands out a binder with no methods of its own.
 */
package com.dalritro.pipi.wallpaper.widget

import android.app.Service
import android.content.Intent
import android.os.Binder
import android.os.IBinder
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import java.util.Timer
import java.util.TimerTask
import unnamed.StringDecoder

class WidgetService : Service() {

    /**
     * Grows by one on every timer tick and is never reset.
     */
    var counter = 0

    class PetDetailNavigator : Binder()

    var binder: PetDetailNavigator? = null

    /**
     * Lazy, so the Timer and its background thread are created on first use in startTimerTask.
     */
    private val timer by lazy { Timer() }

    private fun startTimerTask() {
        // A delay of 0 and a period of 1000 ms make the first tick run at once and then about
        // every second, on the Timer's own thread.
        this.timer.schedule(object : TimerTask() {
            override fun run() {
                Tag.printLog(StringDecoder.decode(""), StringDecoder.decode(""))
                MyAppWidgetHelper.startUpdateTimer()
                counter++
            }
        }, 0, 1000)
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Each bind creates a new binder and replaces the one stored before.
        binder = PetDetailNavigator()
        return binder
    }

    override fun onCreate() {
        Tag.printLog(StringDecoder.decode(""), StringDecoder.decode(""))
        super.onCreate()
        startForegroundService()
        //创建完成自动执行计时任务
        startTimerTask()
    }

    private fun startForegroundService() {
        MyForegroundService.start(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Passing true also removes the foreground notification.
        stopForeground(true)
        // Cancelling drops the scheduled task, so no ticks run after destruction.
        this.timer.cancel()
        Tag.printLog(StringDecoder.decode(""), StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        Tag.printLog(StringDecoder.decode(""), StringDecoder.decode(""))
        return super.onStartCommand(intent, flags, startId)
    }
}
