/*
 * Builds an insertion-ordered set, where a repeated item keeps its first position.
 */
package unnamed

object SetFactory {
    /** A set of the given items, in their order. */
    fun <T> createSet(vararg items: T): Set<T> = linkedSetOf(*items)
}
