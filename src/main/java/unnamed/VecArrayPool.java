/*
 * Caches one Vec2 array per length, so repeated requests for a length reuse the same array and
 * vectors.
 */
package unnamed;

import java.util.HashMap;

import org.jbox2d.common.Vec2;

/**
 * Pool for Vec2[]
 */
public class VecArrayPool {

    // Key = number of the Vecs
    private final HashMap<Integer, Vec2[]> vecArrayCache = new HashMap<>();

    /**
     * Every caller asking for the same len gets the same instance, so its contents are shared
     * between them.
     */
    public Vec2[] getVecArray(int len) {
        if (!vecArrayCache.containsKey(len)) {
            vecArrayCache.put(len, createVecArray(len));
        }
        return vecArrayCache.get(len);
    }

    /**
     * A len of 0 yields an empty array.
     */
    public Vec2[] createVecArray(int len) {
        Vec2[] arr = new Vec2[len];
        for (int i = 0; i < len; i++) {
            arr[i] = new Vec2();
        }
        return arr;
    }
}
