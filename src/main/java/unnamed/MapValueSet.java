/*
 * Presents, as a set, the keys of a map whose value equals one fixed object. The map is read on
 * each call, so later changes to it appear in the set. Membership is one map lookup, and iteration
 * lazily scans the map's entries and yields the keys with a matching value.
 */
package unnamed;

import com.google.common.base.Preconditions;
import com.google.common.collect.AbstractIterator;
import com.google.common.collect.UnmodifiableIterator;

import java.util.AbstractSet;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

@ElementTypesAreNonnullByDefault public abstract class MapValueSet<E>
        extends AbstractSet<E> {
    private final Map<E, ?> map;
    private final Object value;

    /**
     * Both the map and the value must be non-null; checkNotNull throws NullPointerException
     * otherwise.
     */
    public MapValueSet(Map<E, ?> map, Object value) {

        this.map = Preconditions.checkNotNull(map);
        this.value = Preconditions.checkNotNull(value);
    }

    @Override
    public boolean contains(@CheckForNull Object key) {

        // An absent key gives null from get, and equals(null) on the non-null value is false, so
        // missing keys are never members.
        return value.equals(map.get(key));
    }

    @Override
    public UnmodifiableIterator<E> iterator() {
        // One entry iterator is shared by all computeNext calls, so each call resumes the scan
        // where the previous one stopped.
        final Iterator<? extends Map.Entry<E, ?>> entryIterator = map.entrySet().iterator();

        return new AbstractIterator<E>() {
            @Override
            @CheckForNull
            public E computeNext() {
                while (entryIterator.hasNext()) {
                    Map.Entry<E, ?> entry = entryIterator.next();
                    if (value.equals(entry.getValue())) {
                        return entry.getKey();
                    }
                }
                // Signals AbstractIterator that no further matching key exists, making hasNext
                // return false.
                return endOfData();
            }
        };
    }

}
