package unnamed;

import java.util.UUID;

/** Makes the ids the ad reports tag a request with. */
public final class IdGenerator {

    private IdGenerator() {
    }

    /** A new random id (32 hex digits). */
    public static String generateId() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
