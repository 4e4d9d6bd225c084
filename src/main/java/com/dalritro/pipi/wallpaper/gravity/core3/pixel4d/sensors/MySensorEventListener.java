/*
 * Subclasses name a sensor type. start registers this listener for the device's default sensor of
 * that type at game rate, and stop unregisters it. Each event copies up to three values into a
 * shared array under a lock. getValues returns a copy under the same lock, so a reader never sees
 * a half-written reading.
 */
package com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Follows one motion sensor while started and keeps its latest reading for the renderer.
 */
public abstract class MySensorEventListener implements SensorEventListener {
    protected final SensorManager sensorManager;
    protected final Context context;
    /**
     * Starts as zeros and stays that way until the first event.
     */
    private final float[] values = new float[3];

    protected MySensorEventListener(SensorManager sensorManager, Context context) {
        this.sensorManager = sensorManager;
        this.context = context;
    }

    /** The sensor type this listener follows. */
    protected abstract int sensorType();

    public void start() {
        Sensor sensor = sensorManager.getDefaultSensor(sensorType());
        // When the device has no such sensor, start registers nothing and getValues keeps
        // returning zeros.
        if (sensor != null) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void stop() {
        sensorManager.unregisterListener(this);
    }

    /** The latest reading (x, y, z). */
    public float[] getValues() {
        synchronized (values) {
            // Returns a copy, so the caller may keep or change it without touching the live
            // reading.
            return values.clone();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        synchronized (values) {
            // Copies at most three values. An event with fewer overwrites only the leading ones: a
            // single value replaces x and keeps the old y and z.
            System.arraycopy(event.values, 0, values, 0, Math.min(3, event.values.length));
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
