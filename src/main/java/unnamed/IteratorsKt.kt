@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

@Suppress("UNCHECKED_CAST")
private inline fun <T> Iterator<T>.asIterator() = this as Iterator<T>
/**
 * Returns an iterator over an iterator.
 */
public fun <T> Iterator<T>.withIndex(): Iterator<IndexedValue<T>> =
    IndexingIterator(this)

/**
 * Iterates over all elements of the iterator and applies [operation] to each element.
 */
public inline fun <T> Iterator<T>.forEach(operation: (T) -> Unit): Unit {
    while (hasNext()) operation(next())
}
