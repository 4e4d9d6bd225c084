/*
 * Holds a Double constant typed as the module's built-in Double.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor

class DoubleConstant(value: Double) : ConstantValue<Double>(value) {
    override fun toString(): String = "${value}.toDouble()"

    override fun getType(module: ModuleDescriptor): KotlinType = module.builtIns.doubleType
}
