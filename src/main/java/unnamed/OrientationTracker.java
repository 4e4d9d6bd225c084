/*
 * Turns rotation-vector sensor events into a 4x4 rotation matrix, corrected for display rotation
 * and for the heading at the first event, and passes it with a roll angle to every listener.
 * onSensorChanged runs the steps in a fixed order: build the matrix, remap for screen rotation,
 * read the roll, rotate 90 degrees about X, multiply by the reference, notify. remappedMatrix is a
 * scratch buffer that getRoll, remapForRotation and applyReferenceMatrix each overwrite in turn.
 * Listeners get the same rotationMatrix array on every event, so its contents change with the next
 * one.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.opengl.Matrix;
import android.view.Display;
import android.view.Surface;

import androidx.annotation.BinderThread;

public final class OrientationTracker implements SensorEventListener {

    private final Display display;
    private final float[] rotationMatrix = new float[16];
    private final float[] remappedMatrix = new float[16];
    private final float[] referenceMatrix = new float[16];
    /**
     * SensorManager.getOrientation fills this with azimuth, pitch and roll in radians, and only
     * index 2 is read.
     */
    private final float[] orientationAngles = new float[3];
    private final OrientationListener[] listeners;
    private boolean initialized;

    public OrientationTracker(Display display, OrientationListener... listeners) {
        this.display = display;
        this.listeners = listeners;
    }

    private float getRoll(float[] rotationMatrix) {
        SensorManager.remapCoordinateSystem(
                rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_MINUS_Z, remappedMatrix);
        SensorManager.getOrientation(remappedMatrix, orientationAngles);
        return orientationAngles[2];
    }

    @BinderThread
    @Override
    public void onSensorChanged(SensorEvent event) {
        SensorManager.getRotationMatrixFromVector(rotationMatrix, event.values);
        remapForRotation(rotationMatrix, display.getRotation());
        // The roll is read after the screen-rotation remap but before the X rotation and the
        // reference multiply, so neither of those affects it.
        float originalRoll = getRoll(rotationMatrix);
        rotateX90(rotationMatrix);
        applyReferenceMatrix(rotationMatrix);
        notifyListeners(rotationMatrix, originalRoll);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {}

    private void remapForRotation(float[] matrix, int screenRotation) {
        int worldAxisForDeviceAxisX;
        int worldAxisForDeviceAxisY;

        // ROTATION_0 leaves the matrix as it is; ROTATION_90, for instance, maps device X to world
        // Y and device Y to world minus X. Any other value throws.
        switch (screenRotation) {
            case Surface.ROTATION_0:
                return;
            case Surface.ROTATION_90:
                worldAxisForDeviceAxisX = SensorManager.AXIS_Y;
                worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_X;
                break;
            case Surface.ROTATION_180:
                worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_X;
                worldAxisForDeviceAxisY = SensorManager.AXIS_MINUS_Y;
                break;
            case Surface.ROTATION_270:
                worldAxisForDeviceAxisX = SensorManager.AXIS_MINUS_Y;
                worldAxisForDeviceAxisY = SensorManager.AXIS_X;
                break;
            default:
               throw new IllegalStateException();
        }
        // SensorManager.remapCoordinateSystem needs distinct input and output arrays, so the
        // matrix is copied out first and remapped back into itself.
        System.arraycopy(matrix, 0, remappedMatrix, 0, remappedMatrix.length);
        SensorManager.remapCoordinateSystem(
                remappedMatrix, worldAxisForDeviceAxisX, worldAxisForDeviceAxisY, matrix);
    }

    /**
     * The first event fills referenceMatrix from its own matrix and sets initialized. Every event,
     * the first included, is then multiplied by that reference, and the copy is needed because
     * Matrix.multiplyMM must not write over an input.
     */
    private void applyReferenceMatrix(float[] rotationMatrix) {
        if (initialized) {
            System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
            Matrix.multiplyMM(rotationMatrix, 0, remappedMatrix, 0, referenceMatrix, 0);
        } else {
            RotationMatrixProvider.setYawRotation(referenceMatrix, rotationMatrix);
            initialized = true;
            System.arraycopy(rotationMatrix, 0, remappedMatrix, 0, remappedMatrix.length);
            Matrix.multiplyMM(rotationMatrix, 0, remappedMatrix, 0, referenceMatrix, 0);
        }
    }

    private void notifyListeners(float[] rotationMatrix, float roll) {
        for (OrientationListener listener : listeners) {
            listener.onOrientationChanged(rotationMatrix, roll);
        }
    }

    private static void rotateX90(float[] rotationMatrix) {
        Matrix.rotateM(rotationMatrix, 0, 90, 1, 0, 0);
    }

    public interface OrientationListener {

        void onOrientationChanged(float[] rotationMatrix, float roll);
    }
}
