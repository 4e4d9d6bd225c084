/*
 * Hands out two kinds of ids: a process-wide AtomicInteger counter and a random UUID with its
 * dashes removed.
 */
package unnamed;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

/** Makes the ids the ad reports tag a request with. */
public final class IdGenerator {

    private static final AtomicInteger NEXT_ID = new AtomicInteger();

    private IdGenerator() {
    }

    /** A new id, unique in this process (1, 2, ...). */
    public static int nextId() {
        // The counter starts at 0 and is incremented before it is read, so the first id is 1.
        return NEXT_ID.incrementAndGet();
    }

    /** A new random id (32 hex digits). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
