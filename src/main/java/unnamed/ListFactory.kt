/*
 * Wraps varargs in a new ArrayList, or, for sizes, in a read-only list.
 */
package unnamed

import android.util.Size

/** Builds the mutable lists the widget configs keep. */
object ListFactory {
    @JvmStatic
    fun <T> listOf(vararg items: T): ArrayList<T> = arrayListOf(*items)

    @JvmStatic
    fun sizeListOf(vararg sizes: Size): List<Size> = sizes.toList()
}
