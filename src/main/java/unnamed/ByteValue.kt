/*
 * Wraps a Byte as a compiler constant value. Its type resolves to the module's built-in Byte type,
 * and its text form appends a conversion call.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

class ByteValue(value: Byte) : ConstantValue<Byte>(value) {
    /**
     * Only $value is interpolated and ".toByte()" stays literal text, so a value of 5 prints as
     * "5.toByte()".
     */
    override fun toString() = "$value.toByte()"
    override fun getType(module: ModuleDescriptor): KotlinType {
        val builtIns = module.builtIns
        val builtInType = builtIns.byteType
        return builtInType
    }
}
