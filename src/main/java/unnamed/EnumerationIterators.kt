package unnamed

import java.util.Enumeration

open class EnumerationIterators : CollectionUtils() {
    companion object {
        /**
         * Returns an iterator over an enumeration.
         * @param T the element type
         * @param enumeration the enumeration
         * @return an iterator over an enumeration
         */
        @JvmStatic
        fun <T> asIterator(enumeration: Enumeration<T>): Iterator<T> {
            // build an iterator wrapper around the enumeration
            return object : Iterator<T> {
                override fun hasNext(): Boolean {
                    return enumeration.hasMoreElements()
                }

                override fun next(): T {
                    return enumeration.nextElement()
                }
            }
        }
    }

}
