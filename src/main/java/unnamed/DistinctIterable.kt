/*
 * Lazily yields source elements, giving each iteration a fresh DistinctIterator built from
 * keySelector.
 */
package unnamed

class DistinctIterable<T, K>(private val source: Sequence<T>, private val keySelector: (T) -> K) : Sequence<T> {
    override fun iterator(): Iterator<T> {
        return DistinctIterator(source.iterator(), keySelector)
    }
}
