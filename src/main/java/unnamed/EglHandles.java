/*
 * Casts the given object to EGLContext and returns its native handle.
 */
package unnamed;

import android.opengl.EGLContext;

public final class EglHandles {
    public static long getNativeHandle(Object context) {
        return ((EGLContext) context).getNativeHandle();
    }
}
