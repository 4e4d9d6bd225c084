/*
 * URL-decodes a value as UTF-8, passing null straight through.
 */
package unnamed;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/** Decodes a URL-encoded value (UTF-8); a value that isn't one comes back as it is. */
public final class UrlDecoder {

    private UrlDecoder() {
    }

    public static String decode(String value) {
        if (value == null) {
            return null;
        }
        try {
            // "a%20b" gives "a b" and '+' gives a space. An invalid escape such as "%zz" throws
            // IllegalArgumentException, and the value comes back unchanged.
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return value;
        }
    }
}
