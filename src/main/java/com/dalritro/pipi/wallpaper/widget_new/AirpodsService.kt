/*
 * Keeps a broadcast receiver alive exactly as long as this started service and forwards its two
 * actions to AirpodsManager. One action carries a BluetoothDevice that goes to onDeviceConnected,
 * and the other makes the manager release.
 */
package com.dalritro.pipi.wallpaper.widget_new

import android.app.Service
import android.bluetooth.BluetoothDevice
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.IBinder
import com.dalritro.pipi.wallpaper.MainApplication
import com.dalritro.pipi.wallpaper.base.MyForegroundService
import com.dalritro.pipi.wallpaper.base.constants.Tag
import com.dalritro.pipi.wallpaper.widget_new.utils.airpods.AirpodsManager
import unnamed.StringDecoder

class AirpodsService : Service(){

    /**
     * Created once per service, so registerReceiver and unregisterReceiver get the same object;
     * unregistering an object that was never registered would throw.
     */
    private val receiver = BluetoothConnectReceiver()

    override fun onCreate() {
        super.onCreate()
        MyForegroundService.getTimer(this)
        // The receiver is registered on the application context, so onDestroy must unregister it
        // through that same context.
        MainApplication.getCurrentApplication().registerReceiver(receiver, IntentFilter().apply {
            addAction(StringDecoder.decode(""))
            addAction(StringDecoder.decode(""))
        })
        Tag.fallbackTag(StringDecoder.decode(""))
    }

    override fun onDestroy() {
        super.onDestroy()
        MainApplication.getCurrentApplication().unregisterReceiver(receiver)
        Tag.fallbackTag(StringDecoder.decode(""))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        return super.onStartCommand(intent, flags, startId)
    }

    /**
     * Returning null means the service can only be started, never bound.
     */
    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    inner class BluetoothConnectReceiver : BroadcastReceiver(){
        override fun onReceive(context: Context?, intent: Intent?) {
            intent?.let {
                when (intent.action) {
                    StringDecoder.decode("") -> {
                        // A broadcast without the device extra is dropped before it reaches the
                        // manager.
                        val device = it.getParcelableExtra<BluetoothDevice>(StringDecoder.decode(""))?:return
                        AirpodsManager.INSTANCE.onDeviceConnected(device)
                    }
                    StringDecoder.decode("") -> {
                        AirpodsManager.INSTANCE.release()
                    }
                    else -> {

                    }
                }
            }
        }

    }
}
