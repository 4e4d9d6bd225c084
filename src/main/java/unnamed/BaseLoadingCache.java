/*
 * Provides LoadingCache operations on top of a subclass's checked get. apply routes to
 * getUnchecked, which rethrows the cause of get's ExecutionException as an
 * UncheckedExecutionException, and getAll loads each distinct key through get. Refresh is
 * rejected.
 */
package unnamed;

import com.google.common.annotations.GwtIncompatible;
import com.google.common.cache.AbstractCache;
import com.google.common.cache.LoadingCache;
import com.google.common.collect.ImmutableMap;
import com.google.common.collect.Maps;
import com.google.common.util.concurrent.UncheckedExecutionException;

import java.util.Map;
import java.util.concurrent.ExecutionException;

/**
 * Base class for implementations of {@link LoadingCache}. {@code apply} delegates to
 * {@link #getUnchecked}, which in turn calls {@link #get}.
 */
@ElementTypesAreNonnullByDefault
@GwtIncompatible 
public abstract class BaseLoadingCache<K, V> extends AbstractCache<K, V>
    implements LoadingCache<K, V> {
@Override
public final V apply(K key) {
    return getUnchecked(key);
}

@Override
public ImmutableMap<K, V> getAll(Iterable<? extends K> keys) throws ExecutionException {
    Map<K, V> result = Maps.newLinkedHashMap();
    for (K key : keys) {
        // Duplicate keys are loaded once, and the linked map keeps first-seen order, so the
        // returned map follows the iteration order of keys.
        if (!result.containsKey(key)) {
            result.put(key, get(key));
        }
    }
    return ImmutableMap.copyOf(result);
}

/**
 * The default implementation calls {@link #get}.
 */
@Override
public V getUnchecked(K key) {
    try {
        return get(key);
    } catch (ExecutionException e) {
        throw new UncheckedExecutionException(e.getCause());
    }
}

@Override
public void refresh(K key) {
    throw new UnsupportedOperationException();
}
}
