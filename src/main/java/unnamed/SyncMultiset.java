/*
 * Multiset shared across threads under one lock; it counts how often each element has been added.
 * Each add or remove builds new unmodifiable copies of the element list and the distinct-element
 * set. Readers therefore hold a snapshot that later writes never change, at the cost of copying
 * the whole list on every write.
 */
package unnamed;

import androidx.annotation.GuardedBy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SyncMultiset<E> implements Iterable<E> {
    private final Object lock = new Object();

    @GuardedBy("lock")
    private final Map<E, Integer> counts = new HashMap<>();

    @GuardedBy("lock")
    private Set<E> uniqueElements = java.util.Collections.emptySet();

    @GuardedBy("lock")
    private List<E> elementList = java.util.Collections.emptyList();

    public int count(E element) {
        synchronized (lock) {
            // Elements never added, or removed down to zero, report 0.
            return counts.containsKey(element) ? counts.get(element) : 0;
        }
    }

    public Set<E> elementSet() {
        synchronized (lock) {
            return uniqueElements;
        }
    }

    @Override
    public Iterator<E> iterator() {
        synchronized (lock) {
            // The iterator walks the snapshot current at this call, with duplicates in insertion
            // order, and cannot remove items because the list is unmodifiable.
            return elementList.iterator();
        }
    }

    public void add(E element) {
        synchronized (lock) {
            List<E> newElementList = new ArrayList<>(elementList);
            newElementList.add(element);
            elementList = java.util.Collections.unmodifiableList(newElementList);

            // A null count means the element is new, so it also joins the distinct set.
            Integer currentCount = counts.get(element);
            if (currentCount == null) {
                Set<E> newUniqueElements = new HashSet<>(uniqueElements);
                newUniqueElements.add(element);
                uniqueElements = java.util.Collections.unmodifiableSet(newUniqueElements);
            }
            counts.put(element, currentCount != null ? currentCount + 1 : 1);
        }
    }

    public void remove(E element) {
        synchronized (lock) {
            Integer currentCount = counts.get(element);
            if (currentCount == null) {
                return;
            }

            List<E> newElementList = new ArrayList<>(elementList);
            // remove(Object) drops only the first equal occurrence. For example, list [a, b, a]
            // becomes [b, a], and the count of a goes from 2 to 1, so a stays in the distinct set.
            newElementList.remove(element);
            elementList = java.util.Collections.unmodifiableList(newElementList);

            if (currentCount == 1) {
                counts.remove(element);
                Set<E> newUniqueElements = new HashSet<>(uniqueElements);
                newUniqueElements.remove(element);
                uniqueElements = java.util.Collections.unmodifiableSet(newUniqueElements);
            } else {
                counts.put(element, currentCount - 1);
            }
        }
    }
}
