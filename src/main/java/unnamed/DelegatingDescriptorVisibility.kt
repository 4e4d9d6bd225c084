/*
 * Wraps a delegate and forwards normalization and name to it, turning the normalized delegate back
 * into a DescriptorVisibility.
 */
package unnamed

import unnamed.DescriptorVisibilities.toDescriptorVisibility

internal abstract class DelegatingDescriptorVisibility(override val delegate: ClassifierDescriptor) :
    DescriptorVisibility() {
    override fun normalize(): DescriptorVisibility = toDescriptorVisibility(delegate.normalize())

    override fun getName(): String = delegate.name
}
