/*
 * Collects the current state of several device sources (battery level, screen brightness, Wi-Fi
 * and Bluetooth on/off, mobile data and a group of broadcast actions) into one shared
 * StorageSettings held in status. register(context) first stores a reading from each source, then
 * subscribes broadcast receivers, a content observer and a phone-state listener. Each change
 * updates status and calls post with a key. post gathers keys in a set and restarts a 500 ms timer
 * on the main handler, so a burst of changes ends up as one EventBus DeviceStatusMessage carrying
 * the distinct keys. refresh pushes a key through the same path.
 */
package com.dalritro.pipi.wallpaper.widget_new.monitor

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.database.ContentObserver
import android.net.wifi.WifiManager
import android.os.BatteryManager
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.telephony.PhoneStateListener
import android.telephony.TelephonyManager
import android.util.Log
import com.dalritro.pipi.wallpaper.MainApplication
import org.greenrobot.eventbus.EventBus
import unnamed.DeviceStatusMessage
import unnamed.StorageSettings
import unnamed.StringDecoder

/**
 * Describe : 设备状态监听器
 */
class DeviceStatusMonitor {

    /**
     * Every receiver writes into this one object through its set...AndLog and setModeAndRefresh
     * methods. The private setter means only this class can reassign it.
     */
    var status = StorageSettings()
        private set
    /**
     * Because this is a set, a key posted several times within one delay window appears only once
     * in the flushed message.
     */
    private val pendingActions:HashSet<String> = hashSetOf()
    private val mainHandler by lazy {
        Handler(
            Looper.getMainLooper()!!
        )
    }
    // Collects pending actions and posts them together after a short delay
    private val flushRunnable by lazy {
        // The lazy delegate builds this Runnable once, so removeCallbacks in post gets the same
        // instance that was scheduled. A new Runnable on each call would not be removed, and the
        // batch would flush more than once.
        Runnable {
            // The keys are copied before clearing, so the message keeps them and posts that arrive
            // later start a fresh batch.
            val pending = ArrayList<String>(pendingActions)
            pendingActions.clear()
            EventBus.getDefault().post(DeviceStatusMessage(pending))
        }
    }

    private val timeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            if (intent == null) return
            // Three actions share one post key and the fourth has its own. Each value here must
            // match one of the four added in register, or that broadcast is never received or
            // never handled.
            when (intent.action) {
                StringDecoder.decode(""),
                StringDecoder.decode(""),
                StringDecoder.decode("") -> post(StringDecoder.decode(""))
                StringDecoder.decode("") -> post(StringDecoder.decode(""))
            }
        }

        fun register(context: Context) {
            context.registerReceiver(
                this, IntentFilter().apply {
                    addAction(StringDecoder.decode(""))
                    addAction(StringDecoder.decode(""))
                    addAction(StringDecoder.decode(""))
                    addAction(StringDecoder.decode(""))
                }
            )
        }
    }

    private val batteryReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            if (intent == null) return
            val action = intent.action
            if (action == StringDecoder.decode("")) {
                // Turns level over scale into a percent with integer division. For example, level
                // 37 of scale 50 gives 3700 / 50 = 74.
                status.setModeAndRefresh(intent.getIntExtra(StringDecoder.decode(""), 0) * 100 / intent.getIntExtra(StringDecoder.decode(""), 0))
                post(StringDecoder.decode(""))
            } else Log.d(StringDecoder.decode(""), action.toString())
        }

        fun register(context: Context) {
            // Reads the current capacity once, so status holds a battery value before the first
            // broadcast arrives.
            val percentBattery = (context.getSystemService(StringDecoder.decode("")) as BatteryManager).getIntProperty(
                BatteryManager.BATTERY_PROPERTY_CAPACITY
            )
            status.setModeAndRefresh(percentBattery)
            context.registerReceiver(this, IntentFilter(StringDecoder.decode("")))
        }
    }

    private val brightnessObserver = object : ContentObserver(Handler(Looper.getMainLooper())) {
        // Read once when the observer is built, from a resource looked up by name at runtime.
        // readBrightness treats this value as the 100% point.
        val maxBrightness: Int

        init {
            val context = MainApplication.getCurrentApplication().applicationContext
            val resourceId = context.resources.getIdentifier(StringDecoder.decode(""), StringDecoder.decode(""), StringDecoder.decode(""))
            maxBrightness = context.resources.getInteger(resourceId)

        }

        private fun readBrightness(): Int {
            return try {
                val lightLevel = Settings.System.getInt(MainApplication.getCurrentApplication().contentResolver, StringDecoder.decode(""))
                // For example, a raw 128 with a max of 255 gives 128 / 255 * 100 = 50.19,
                // truncated to 50. A max of zero or less skips scaling and returns the raw
                // setting.
                if (maxBrightness > 0) (lightLevel.toFloat() / maxBrightness * 100).toInt() else lightLevel
            } catch (e: Exception) {
                e.printStackTrace()
                0

            }

        }

        // Each change re-reads the setting rather than using the change notification's details, so
        // status always gets the value current at that moment.
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            val lightLevel = readBrightness()
            status.setLevelAndLog(lightLevel)
            post(StringDecoder.decode(""))
        }

        fun register(context: Context) {
            val currentLight = readBrightness()
            status.setLevelAndLog(currentLight)
            // Passing true also fires onChange for changes to URIs under this one.
            context.contentResolver.registerContentObserver(
                Settings.System.getUriFor(StringDecoder.decode("")),
                true,
                this
            )
        }
    }

    private val wifiReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context == null) return
            if (intent == null) return
            if (intent.action == StringDecoder.decode("")) {
                var check = false
                // If the extra is missing it defaults to DISABLED, so such an intent is stored as
                // off and posted.
                when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    WifiManager.WIFI_STATE_DISABLED
                )) {
                    WifiManager.WIFI_STATE_DISABLED -> {
                        status.setEnabledAndLog(false)
                        check = true
                    }

                    WifiManager.WIFI_STATE_ENABLED -> {
                        status.setEnabledAndLog(true)
                        check = true
                    }

                    // Transitional and unknown states leave status unchanged and post nothing.
                    // Only the two settled states set check.
                    WifiManager.WIFI_STATE_ENABLING -> {}
                    WifiManager.WIFI_STATE_DISABLING -> {}
                    WifiManager.WIFI_STATE_UNKNOWN -> {}
                }
                if (check) {
                    post(StringDecoder.decode(""))
                }
            }
        }

        fun register(context: Context) {
            // Stores the present Wi-Fi state before registering, so status is valid before any
            // broadcast.
            val wifiManager = context.applicationContext.getSystemService(StringDecoder.decode("")) as WifiManager
            status.setEnabledAndLog(wifiManager.isWifiEnabled)
            context.registerReceiver(this, IntentFilter().apply {
                addAction(StringDecoder.decode(""))
            })
        }
    }

    private val bluetoothReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (intent != null && intent.action == StringDecoder.decode("")) {
                var check = false
                // If the extra is missing it defaults to ERROR, which matches no branch, so
                // nothing is stored or posted.
                when (intent.getIntExtra(
                    StringDecoder.decode(""),
                    BluetoothAdapter.ERROR
                )) {
                    BluetoothAdapter.STATE_ON -> {
                        status.setLockedAndLog(true)
                        check = true
                    }

                    BluetoothAdapter.STATE_OFF -> {
                        status.setLockedAndLog(false)
                        check = true
                    }

                    BluetoothAdapter.STATE_TURNING_ON -> {}
                    BluetoothAdapter.STATE_TURNING_OFF -> {}
                }
                if (check) {
                    post(StringDecoder.decode(""))
                }
            }
        }

        fun register(context: Context) {
            // A null adapter is stored as false.
            val locked = BluetoothAdapter.getDefaultAdapter()?.isEnabled ?: false
            status.setLockedAndLog(locked)

            context.registerReceiver(this, IntentFilter().apply {
                addAction(StringDecoder.decode(""))
            })
        }
    }

    //注册数据连接状态监听器
    @SuppressLint("MissingPermission")
    private fun observeDataState(context: Context) {
        // Reads the data state by calling a TelephonyManager method found by reflection and stores
        // it. It then listens for data connection changes and repeats the same read on each
        // settled state.
        val telephonyManager =
            context.getSystemService(StringDecoder.decode("")) as TelephonyManager
        var isActive = false
        try {
            val getDataEnabled =
                TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decode(""))
            // A non-Boolean result, or any exception from lookup or invoke, leaves isActive false.
            isActive = getDataEnabled.invoke(telephonyManager) as? Boolean ?: false
        } catch (e: Exception) {
            e.printStackTrace()
        }

        status.setActiveAndLog(isActive)

        //注册数据连接状态监听器
        telephonyManager.listen(object : PhoneStateListener() {
            override fun onDataConnectionStateChanged(state: Int) {
                super.onDataConnectionStateChanged(state)
                // Only the connected and disconnected states cause a re-read. Other states are
                // skipped.
                if (state == TelephonyManager.DATA_DISCONNECTED || state == TelephonyManager.DATA_CONNECTED) {
                    var active = false
                    try {
                        val getDataEnabled =
                            TelephonyManager::class.java.getDeclaredMethod(StringDecoder.decode(""))
                        active = getDataEnabled.invoke(telephonyManager) as? Boolean ?: false
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                    status.setActiveAndLog(active)
                    // Status is updated either way, but a post is sent only when data is active. A
                    // change to inactive is therefore carried only by the next batch posted for
                    // some other reason.
                    if (active) {
                        post(StringDecoder.decode(""))
                    }

                }
            }
        }, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE)
    }

    fun refresh() {
        // Uses the same batching path, so the refresh key may arrive merged with other pending
        // keys.
        post(ACTION_REFRESH_KEY)
    }

    fun register(context: Context) {
        // Each register call first writes its source's current value into status. After this
        // returns, status holds an initial reading for every source before any change event is
        // posted.
        timeReceiver.register(context)
        batteryReceiver.register(context)
        brightnessObserver.register(context)
        wifiReceiver.register(context)
        bluetoothReceiver.register(context)
        observeDataState(context)
    }

    fun snapshotStatus(): StorageSettings {
        // Returns the result of copy() rather than the status field itself.
        return status.copy()
    }

    fun post(action: String) {
        // Each call cancels the scheduled flush and schedules a new one 500 ms later, so keys
        // posted less than 500 ms apart go out together. For example, posts at 0, 300 and 700 ms
        // give one flush at 1200 ms.
        pendingActions.add(action)
        mainHandler.removeCallbacks(flushRunnable)
        mainHandler.postDelayed(flushRunnable, 500)

    }

    companion object {
        @JvmField
        val ACTION_TIME_TICK_KEY = StringDecoder.decode("")
        @JvmField
        val ACTION_BATTERY_KEY = StringDecoder.decode("")
        @JvmField
        val ACTION_BRIGHTNESS_KEY = StringDecoder.decode("")
        @JvmField
        val ACTION_STATUS_KEY = StringDecoder.decode("")
        @JvmField
        val ACTION_BLUETOOTH_KEY = StringDecoder.decode("")
        @JvmField
        val ACTION_DATA_KEY = StringDecoder.decode("")
        @JvmField
        val ACTION_PHONE_KEY = StringDecoder.decode("")
        @JvmField
        val ACTION_SIGNAL_KEY = StringDecoder.decode("")
        @JvmField
        val ACTION_REFRESH_KEY = StringDecoder.decode("")
    }
}
