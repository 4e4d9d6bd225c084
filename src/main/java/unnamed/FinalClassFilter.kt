package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassKind
import kotlin.reflect.jvm.internal.impl.descriptors.Modality

internal val AdResult.isFinalNonEnum: Boolean
    get() = modality == Modality.FINAL && kind != ClassKind.ENUM_CLASS
