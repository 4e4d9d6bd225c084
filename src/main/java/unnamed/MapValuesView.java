/*
 * Presents the values of a MultimapBase as a live collection: reads, clearing and removals go
 * straight to the backing object. Removal walks the unfiltered entries of asMultimap() and drops
 * only entries that also pass entryPredicate, so entries hidden by the predicate are left alone.
 */
package unnamed;

import com.google.common.annotations.GwtCompatible;
import com.google.common.base.Predicates;
import com.google.common.collect.ElementTypesAreNonnullByDefault;
import com.google.common.collect.Maps;
import com.google.j2objc.annotations.Weak;

import java.util.AbstractCollection;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

import javax.annotation.CheckForNull;

@GwtCompatible
@ElementTypesAreNonnullByDefault
public final class MapValuesView<K extends Object, V extends Object>
    extends AbstractCollection<V> {
  @Weak private final MultimapBase<K, V> backingMap;

  public MapValuesView(MultimapBase<K, V> backingMap) {
    this.backingMap = Checks.checkNotNull(backingMap);
  }

  @Override
  public void clear() {
    backingMap.clear();
  }

  @Override
  public boolean contains(@CheckForNull Object o) {
    return backingMap.containsValue(o);
  }

  @Override
  public Iterator<V> iterator() {
    return Maps.valueIterator(backingMap.entries().iterator());
  }

  @Override
  public boolean remove(@CheckForNull Object o) {
    // Removes at most one entry, the first in asMultimap() order that passes the predicate and
    // whose value equals o; returns false if none does.
    Predicate<? super Map.Entry<K, V>> entryPredicate = backingMap.entryPredicate();
    Iterator<Map.Entry<K, V>> unfiltered = backingMap.asMultimap().entries().iterator();
    while (unfiltered.hasNext()) {
      Map.Entry<K, V> entry = unfiltered.next();
      if (entryPredicate.apply(entry) && Equality.equal(entry.getValue(), o)) {
        unfiltered.remove();
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean removeAll(Collection<?> c) {
    // Removes every visible entry whose value is in c, so a value held under several keys goes
    // from all of them.
    return CollectionFilters.removeIf(
        backingMap.asMultimap().entries(),
        Predicates.and(
            backingMap.entryPredicate(), Maps.valuePredicateOnEntries(Predicates.in(c))));
  }

  @Override
  public boolean retainAll(Collection<?> c) {
    // Same walk as removeAll with the value test negated: visible entries whose value is not in c
    // are removed.
    return CollectionFilters.removeIf(
        backingMap.asMultimap().entries(),
        Predicates.and(
            backingMap.entryPredicate(),
            Maps.valuePredicateOnEntries(Predicates.not(Predicates.in(c)))));
  }

  @Override
  public int size() {
    return backingMap.size();
  }
}
