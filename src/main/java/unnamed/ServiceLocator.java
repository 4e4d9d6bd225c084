/*
 * A static, concurrent map from a class to its instance. Registering null removes the entry
 * instead of storing it, because ConcurrentHashMap rejects null values. get, getService and think
 * all do the same lookup. The cast is unchecked, but register's signature ties each entry to its
 * key type.
 */
package unnamed;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The SDK's service registry: each service is registered under the type its callers ask for
 * ({@link #register}) and handed back by {@link #get}; a type with no service gives null.
 */
public final class ServiceLocator {

    private static final Map<Class<?>, Object> SERVICES = new ConcurrentHashMap<>();

    private ServiceLocator() {
    }

    public static <T> void register(Class<T> type, T service) {
        if (service == null) {
            SERVICES.remove(type);
        } else {
            SERVICES.put(type, service);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(Class<T> type) {
        return (T) SERVICES.get(type);
    }

    public static <T> T getService(Class<T> type) {
        return get(type);
    }

    /** Looks the service up like {@link #get}. */
    public static <T> T think(Class<T> type) {
        return get(type);
    }
}
