/*
 * nullToEmpty and orEmpty always agree, because orEmpty just calls nullToEmpty.
 */
package unnamed;

/** Null-safe string helpers for building requests. */
public final class StringHelper {

    private StringHelper() {
    }

    public static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }

    public static String orEmpty(String s) {
        return nullToEmpty(s);
    }
}
