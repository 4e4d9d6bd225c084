/*
 * Records each part's version in a concurrent map, since classes can load on different threads.
 * Registering a name again replaces its version.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/** The SDK's parts register here, with their version, as their classes load. */
public final class Bootstrap {

    private static final Map<String, Integer> VERSIONS = new ConcurrentHashMap<>();

    private Bootstrap() {
    }

    public static void init(String name, int version) {
        VERSIONS.put(name, version);
    }
}
