/*
 * Two stateless static helpers that share nothing.
 */
package unnamed;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/** File helpers of the SDK: a request body's gzip, and the app's own directory of a given type. */
public final class FileUtils2 {

    private FileUtils2() {
    }

    /** The bytes gzip-compressed. */
    public static byte[] gzipCompress(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // try-with-resources closes the gzip stream before the bytes are read, which writes the
        // gzip trailer. Reading out inside the block would give incomplete output.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        }
        return out.toByteArray();
    }

    /** The app's external files directory of the given type (e.g. Documents), or its files directory when there is none. */
    public static File getStorageDir(Context context, String type) {
        File dir = context.getExternalFilesDir(type);
        // getExternalFilesDir returns null when external storage is unavailable. The fallback is a
        // subdirectory named after type under the internal files directory, and this method does
        // not create it.
        return dir != null ? dir : new File(context.getFilesDir(), type);
    }
}
