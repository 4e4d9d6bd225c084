/*
 * Keeps a log level for each tag in a process-wide concurrent map.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The log level each SDK log tag is registered with. */
public final class TagRegistry {

    private static final Map<String, Integer> LEVELS = new ConcurrentHashMap<>();

    private TagRegistry() {
    }

    public static void register(String tag, int level) {
        // Registering a tag again replaces its level. ConcurrentHashMap rejects a null tag with a
        // NullPointerException.
        LEVELS.put(tag, level);
    }
}
