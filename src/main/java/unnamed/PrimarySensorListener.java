/*
 * Reuses the base sensor listener as is, except for the sensor it asks for, which sensorType sets
 * to the rotation-vector sensor.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** The 3D preview's tilt from the rotation-vector sensor. */
public class PrimarySensorListener extends MySensorEventListener {
    public PrimarySensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    @Override
    protected int sensorType() {
        // Android fuses this sensor's readings into the device's orientation.
        return Sensor.TYPE_ROTATION_VECTOR;
    }
}
