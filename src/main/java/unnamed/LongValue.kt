/*
 * Wraps a Long constant for Kotlin's internal reflection descriptors. It prints as source text, so
 * a value of 5 prints as 5.toLong(), and it reports the module's built-in Long type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.IntegerValueConstant
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class LongValue(value: Long) : IntegerValueConstant<Long>(value) {
    override fun toString(): String = "${value}.toLong()"

    override fun getType(module: ModuleDescriptor): KotlinType {
        return module.builtIns.longType
    }
}
