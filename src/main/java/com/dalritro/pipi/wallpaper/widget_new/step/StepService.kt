package com.dalritro.pipi.wallpaper.widget_new.step

import android.app.Service
import android.content.Intent
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.IBinder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.StepCounter
import unnamed.StringDecoder

/**
 * Counts today's steps for the widgets that show them (StepCounter): the step counter sensor gives the steps
 * since boot, so the first reading of a day is its baseline.
 */
class StepService : Service(), SensorEventListener {

    private var sensorManager: SensorManager? = null
    private var day = ""
    private var baseline = 0f
    private var stepsBefore = 0

    override fun onCreate() {
        super.onCreate()
        val manager = getSystemService(SENSOR_SERVICE) as? SensorManager
        val sensor = manager?.getDefaultSensor(Sensor.TYPE_STEP_COUNTER)
        if (sensor == null) {
            stopSelf()
            return
        }
        sensorManager = manager
        manager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    override fun onSensorChanged(event: SensorEvent) {
        val total = event.values[0]
        val today = SimpleDateFormat(StringDecoder.decode(""), Locale.getDefault()).format(Date())
        if (today != day) {
            day = today
            baseline = total
            stepsBefore = StepCounter.getTodaySteps()
        }
        StepCounter.saveSteps(day, stepsBefore + (total - baseline).toInt())
    }

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {}

    override fun onDestroy() {
        sensorManager?.unregisterListener(this)
        super.onDestroy()
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
