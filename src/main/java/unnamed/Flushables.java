/*
 * Flushes a Flushable and either rethrows or logs an IOException, depending on the caller's flag.
 */
package unnamed;

import com.google.common.annotations.Beta;
import com.google.common.annotations.GwtIncompatible;

import java.io.Flushable;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

@Beta
@GwtIncompatible
@ElementTypesAreNonnullByDefault
public final class Flushables {
    private static final Logger logger = Logger.getLogger(Flushables.class.getName());

    private Flushables() {
    }

    /**
     * When swallowIOException is true the exception is logged at WARNING and the call returns
     * normally; exceptions other than IOException always propagate.
     */
    public static void flush(Flushable flushable, boolean swallowIOException)
            throws IOException {
        try {
            flushable.flush();
        } catch (IOException e) {
            if (swallowIOException) {
                logger.log(Level.WARNING, "IOException thrown while flushing Flushable.", e);
            } else {
                throw e;
            }
        }
    }

    public static void flushQuietly(Flushable flushable) {
        try {
            flush(flushable, true);
        } catch (IOException e) {

            // Reached only if flush rethrows despite being told to swallow, so the exception is
            // logged as SEVERE.
            logger.log(Level.SEVERE, "IOException should not have been thrown.", e);
        }
    }
}
