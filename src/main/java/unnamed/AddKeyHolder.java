/*
 * Process-wide set of keys. Once any non-null key is added, isBlocked stays true, because no
 * method removes keys.
 */
package unnamed;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The ad types whose bids found no segment in the strategy config: a chain built while any is
 * known starts with its config marked blocked.
 */
public final class AddKeyHolder {

    private static final AddKeyHolder INSTANCE = new AddKeyHolder();

    /**
     * A synchronized wrapper, so adds and emptiness checks from several threads share one lock.
     */
    private final Set<String> keys = Collections.synchronizedSet(new HashSet<>());

    private AddKeyHolder() {
    }

    public static AddKeyHolder getInstance() {
        return INSTANCE;
    }

    public void addKey(String key) {
        if (key != null) {
            keys.add(key);
        }
    }

    public boolean isBlocked() {
        return !keys.isEmpty();
    }
}
