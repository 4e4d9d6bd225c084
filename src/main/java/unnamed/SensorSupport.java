/*
 * Both checks return false when no SensorManager was given. The rotation-vector sensor is the
 * primary one, and the accelerometer is the fallback a caller can use when it is missing.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;

/** Which motion sensors the device has for the 3D preview. */
public class SensorSupport {
    private final SensorManager sensorManager;

    public SensorSupport(SensorManager sensorManager) {
        this.sensorManager = sensorManager;
    }

    public boolean hasPrimarySensor() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ROTATION_VECTOR) != null;
    }

    public boolean hasFallbackSensor() {
        return sensorManager != null && sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) != null;
    }
}
