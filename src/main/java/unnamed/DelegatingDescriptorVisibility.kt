package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.ClassifierDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibilities
import kotlin.reflect.jvm.internal.impl.descriptors.DescriptorVisibility
import unnamed.DescriptorVisibilities.toDescriptorVisibility

internal abstract class DelegatingDescriptorVisibility(override val delegate: ClassifierDescriptor) :
    DescriptorVisibility() {
    override fun normalize(): DescriptorVisibility = toDescriptorVisibility(delegate.normalize())

    override fun getName(): String = delegate.name
}
