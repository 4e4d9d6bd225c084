/*
 * True only for class descriptors whose modality is final and whose kind is not an enum class.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality

internal val ClassDescriptor.isFinalNonEnum: Boolean
    get() = modality == Modality.FINAL && kind != ClassKind.ENUM_CLASS
