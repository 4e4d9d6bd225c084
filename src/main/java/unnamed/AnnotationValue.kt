/*
 * A constant value that wraps an annotation descriptor. Its type is the annotation's own type,
 * whichever module asks.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ModuleDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.constants.ConstantValue
import kotlin.reflect.jvm.internal.impl.types.KotlinType

class AnnotationValue(
    value: AnnotationDescriptor,
) : ConstantValue<AnnotationDescriptor>(value) {

    override fun getType(module: ModuleDescriptor): KotlinType {
        return value.type
    }
}
