/*
 * Keeps timestamped rotation vectors and turns the one taken for a timestamp into a 4x4 OpenGL
 * rotation matrix. The first matrix after construction or reset also yields a fixed yaw-only
 * reference. That reference premultiplies every later result, so those results are relative to it.
 */
package unnamed;

import android.opengl.Matrix;

public final class RotationMatrixProvider {
   private final float[] rotationMatrix = new float[16];
   private final float[] axisRotation = new float[16];
   private final TimedRingBuffer<float[]> history = new TimedRingBuffer<>();
   private boolean initialized;

   /**
    * Builds a rotation about Y from the normalized entries 8 and 10 of the given matrix. For
    * example, with entry 10 = 1 and entry 8 = 0, the result is the identity.
    */
   public static void setYawRotation(float[] rotationMatrix, float[] matrix) {
      Matrix.setIdentityM(rotationMatrix, 0);
      float inv_len_z = (float)Math.sqrt(matrix[10] * matrix[10] + matrix[8] * matrix[8]);
      rotationMatrix[0] = matrix[10] / inv_len_z;
      rotationMatrix[2] = matrix[8] / inv_len_z;
      rotationMatrix[8] = -matrix[8] / inv_len_z;
      rotationMatrix[10] = matrix[10] / inv_len_z;
   }

   /**
    * The vector's length is the angle in radians and its direction is the axis, with y and z
    * negated. For example, (0, 0, π/2) gives 90 degrees about (0, 0, -1). A zero vector gives the
    * identity, which avoids dividing by zero.
    */
   private static void setRotationFromVector(float[] rotationMatrix, float[] vector) {
      float x = vector[0];
      float y = -vector[1];
      float z = -vector[2];
      float angleRadians = Matrix.length(x, y, z);
      if (angleRadians != 0.0F) {
         Matrix.setRotateM(rotationMatrix, 0, (float)Math.toDegrees(angleRadians), x / angleRadians, y / angleRadians, z / angleRadians);
      } else {
         Matrix.setIdentityM(rotationMatrix, 0);
      }

   }

   public void reset() {
      // Clearing the flag makes the next successful getTransform capture a new yaw reference.
      this.history.clear();
      this.initialized = false;
   }

   public boolean getTransform(float[] matrix, long timestamp) {
      float[] vector = this.history.take(timestamp);
      // When there is no sample for the timestamp, the output matrix is left untouched and false
      // is returned.
      if (vector == null) {
         return false;
      } else {
         setRotationFromVector(this.axisRotation, vector);
         if (!this.initialized) {
            setYawRotation(this.rotationMatrix, this.axisRotation);
            this.initialized = true;
         }

         // Result = yaw reference × current rotation, written into the caller's matrix.
         Matrix.multiplyMM(matrix, 0, this.rotationMatrix, 0, this.axisRotation, 0);
         return true;
      }
   }

   public void addSample(long timestamp, float[] rotation) {
      this.history.put(timestamp, rotation);
   }
}
