/*
 * Keeps all of MySensorEventListener's handling and changes only the sensor type it asks for.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import com.dalritro.pipi.wallpaper.gravity.core3.pixel4d.sensors.MySensorEventListener;

/** The 3D preview's tilt from the accelerometer, where no rotation-vector sensor exists. */
public class FallbackSensorListener extends MySensorEventListener {
    public FallbackSensorListener(SensorManager sensorManager, Context context) {
        super(sensorManager, context);
    }

    /**
     * Overriding this one hook is the only difference from the parent listener.
     */
    @Override
    protected int sensorType() {
        return Sensor.TYPE_ACCELEROMETER;
    }
}
