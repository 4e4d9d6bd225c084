/*
 * Static helpers that grow or copy int, float and object arrays and rotate a slice of one in
 * place. The copyOf methods allocate a new array and copy a prefix into it. The ensure methods
 * either call a copyOf method or return the input unchanged. The three rotate methods share one
 * swap loop.
 */
package unnamed;

import java.lang.reflect.Array;

public class ArrayUtils {
    /**
     * Returns newSize zeros with the first count elements copied in, or all zeros for a null
     * source. arraycopy throws if count exceeds source.length or newSize.
     */
    public static float[] copyOfFloats(float[] source, int count, int newSize) {
        float[] result = new float[newSize];
        if (source != null) {
            System.arraycopy(source, 0, result, 0, count);
        }
        return result;
    }

    /**
     * Copies only when from is 0 and either source is non-null or ensureNewIsNonNull is false; in
     * every other case source itself comes back. With from 0, a null source and the flag false,
     * the result is a fresh array; with the flag true, the same null is returned.
     */
    public static <T> T[] ensureObjectArray(Class<T> targetClass, T[] source, int from, int count, int newSize, boolean ensureNewIsNonNull) {
        return (!ensureNewIsNonNull || source != null) && from == 0 ? copyOfObjects(targetClass, source, count, newSize) : source;
    }

    public static int[] ensureIntArray(int[] source, int from, int count, int newSize, boolean ensureNewIsNonNull) {
        return (!ensureNewIsNonNull || source != null) && from == 0 ? copyOfInts(source, count, newSize) : source;
    }

    /**
     * Rotates source[s1..s3) left so the element at s2 lands at s1. For [a,b,c,d,e] with s1=0,
     * s2=2 and s3=5, the swaps give cbade, cdabe, cdeba, then cdeab, and the loop stops when mid
     * meets start. If s1 equals s2, nothing moves.
     */
    public static void rotateInts(int[] source, int s1, int s2, int s3) {
        int start = s2;
        int mid;
        for (mid = s1; mid != start; ++mid) {
            int temp = source[mid];
            source[mid] = source[start];
            source[start] = temp;
            ++start;
            if (start == s3) {
                start = s2;
            } else if (mid + 1 == s2) {
                s2 = start;
            }
        }

    }

    public static int[] copyOfInts(int[] source, int count, int newSize) {
        int[] result = new int[newSize];
        if (source != null) {
            System.arraycopy(source, 0, result, 0, count);
        }
        return result;
    }

    public static <T> void rotateObjects(T[] source, int s1, int s2, int s3) {
        int start = s2;
        int mid;
        for (mid = s1; mid != start; ++mid) {
            Object temp = (Object) source[mid];
            source[mid] = source[start];
            source[start] = (T) temp;
            ++start;
            if (start == s3) {
                start = s2;
            } else if (mid + 1 == s2) {
                s2 = start;
            }
        }
    }

    public static void rotateFloats(float[] source, int s1, int s2, int s3) {
        int start = s2;
        int mid;
        for (mid = s1; mid != start; ++mid) {
            float temp = source[mid];
            source[mid] = source[start];
            source[start] = temp;
            ++start;
            if (start == s3) {
                start = s2;
            } else if (mid + 1 == s2) {
                s2 = start;
            }
        }
    }

    public static float[] ensureFloatArray(float[] source, int from, int count, int newSize, boolean ensureNewIsNonNull) {
        return (!ensureNewIsNonNull || source != null) && from == 0 ? copyOfFloats(source, count, newSize) : source;
    }

    public static <T> T[] copyOfObjects(Class<T> targetClass, T[] source, int count, int newSize) {
        T[] result = (T[]) Array.newInstance(targetClass, newSize);
        if (source != null) {
            System.arraycopy(source, 0, result, 0, count);
        }
        // Slots past count are filled with new instances from the no-arg constructor instead of
        // being left null. Any reflective failure is rethrown wrapped in a RuntimeException.
        for (int i = count; i < newSize; i++) {
            try {
                result[i] = targetClass.newInstance();
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }
        return result;
    }
}
