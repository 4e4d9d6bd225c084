/*
 * Encodes text as single-line Base64 of its UTF-8 bytes; null input yields an empty string rather
 * than failing.
 */
package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** Encodes a payload as Base64 text, so that the event log keeps it on one line. */
public final class Encoder3 {

    private Encoder3() {
    }

    public static String encode(String text) {
        return text == null ? "" : Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }
}
