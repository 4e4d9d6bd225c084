/*
 * Renders a class id inside one kotlin/Array<...> layer per dimension, so two dimensions around X
 * give kotlin/Array<kotlin/Array<X>>.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.name.ClassId

internal data class ArrayClassId(val classId: ClassId, val dimensions: Int) {

    override fun toString(): String = buildString {
        for (i in 0 until dimensions) {
            append("kotlin/Array<")
        }
        append(classId)
        for (i in 0 until dimensions) {
            append(">")
        }
    }
}
