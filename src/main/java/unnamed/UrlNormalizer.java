/*
 * Turns null into "" and trims everything else.
 */
package unnamed;

/** Cleans a server-signed order string before it is handed to the platform. */
public final class UrlNormalizer {

    private UrlNormalizer() {
    }

    /** The string without surrounding blanks; "" for none. */
    public static String normalize(String value) {
        // Java's trim removes every leading and trailing character up to U+0020, including control
        // characters.
        return value == null ? "" : value.trim();
    }
}
