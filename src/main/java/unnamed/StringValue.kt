/*
 * A constant value holding a string. Its text is the value wrapped in double quotes, and its type
 * is the module's built-in String type.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.types.SimpleType

class StringValue(value: String) : ConstantValue<String>(value) {
    override fun toString(): String = "\"" + value + "\""

    override fun getType(module: ModuleDescriptor): SimpleType = module.builtIns.stringType
}
