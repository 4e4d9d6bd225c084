/*
 * An Iterable that also reports the comparator its iteration order follows.
 */
package unnamed;

import java.util.Comparator;

/**
 * An iterable whose elements come in the order of a comparator, as {@link ComparatorUtils} checks;
 * Guava keeps its own interface of this kind package-private.
 */
public interface SortedIterable<T> extends Iterable<T> {

    Comparator<? super T> comparator();
}
