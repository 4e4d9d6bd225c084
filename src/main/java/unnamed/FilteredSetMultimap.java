/*
 * Presents a SetMultimap restricted to entries whose key passes a predicate, reusing the
 * key-filtering logic of FilteredKeyMultimap. The constructor hands the backing multimap and
 * predicate to the superclass. Each accessor calls the superclass version and casts the result to
 * Set. Entries come from FilteredEntrySet, which adds set equality and hashing to the inherited
 * filtered entry collection.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.ParametricNullness;
import com.google.common.collect.Sets;

import java.util.Map;
import java.util.Set;

import javax.annotation.CheckForNull;

/** 按键谓词过滤的 {@link SetMultimap} 视图。 */
@ElementTypesAreNonnullByDefault
@GwtCompatible
public final class FilteredSetMultimap<K, V> extends FilteredKeyMultimap<K, V> implements SetFilteredMultimap<K, V> {
  public FilteredSetMultimap(SetMultimap<K, V> unfiltered, Predicate<? super K> keyPredicate) {
    super(unfiltered, keyPredicate);
  }

  @Override
  public SetMultimap<K, V> delegate() {
    // The constructor accepts only a SetMultimap as the backing store, so narrowing it back to
    // that type here matches what was passed in.
    return (SetMultimap<K, V>) unfiltered;
  }

  @Override
  public Set<Map.Entry<K, V>> createEntries() {
    return new FilteredEntrySet();
  }

  @Override
  public Set<Map.Entry<K, V>> entries() {
    return (Set<Map.Entry<K, V>>) super.entries();
  }

  @Override
  public Set<V> get(@ParametricNullness K key) {
    return (Set<V>) super.get(key);
  }

  @Override
  public Set<V> removeAll(@CheckForNull Object key) {
    return (Set<V>) super.removeAll(key);
  }

  @Override
  public Set<V> replaceValues(@ParametricNullness K key, Iterable<? extends V> values) {
    return (Set<V>) super.replaceValues(key, values);
  }

  public class FilteredEntrySet extends FilteredKeyMultimap<K, V>.EntryCollection
      implements Set<Map.Entry<K, V>> {
    public FilteredEntrySet() {
      super();
    }

    /**
     * Uses set semantics: equal to any Set holding the same entries regardless of order, with a
     * hash computed the way Set.hashCode defines it.
     */
    @Override
    public boolean equals(@CheckForNull Object object) {
      return Sets.equalsImpl(this, object);
    }

    @Override
    public int hashCode() {
      return Sets.hashCodeImpl(this);
    }
  }
}
