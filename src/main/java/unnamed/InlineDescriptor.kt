/*
 * Serial descriptor for an inline class: it is built on the plugin-generated descriptor with
 * exactly one element and flags itself inline. Equality checks identity, then type, serial name,
 * the other's inline flag, type parameter descriptors, element count and each element's serial
 * name and kind.
 */
package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

@PublishedApi
internal class InlineDescriptor(
    serialName: String,
    generatedSerializer: GeneratedSerializer<*>,
) : PluginGeneratedSerialDescriptor(serialName, generatedSerializer, 1) {

    @ExperimentalSerializationApi
    override val isInline = true

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        if (other !is InlineDescriptor) return false
        if (serialName != other.serialName) return false
        if (!other.isInline || !typeParameterDescriptors.contentEquals(other.typeParameterDescriptors)) return false
        if (elementsCount != other.elementsCount) return false
        for (i in 0 until elementsCount) {
            val accessor = getElementDescriptor(i)
            val otherAccessor = other.getElementDescriptor(i)
            // Elements match on serial name and kind alone; the element descriptors' own children
            // are not compared.
            if (accessor.serialName != otherAccessor.serialName ||
                accessor.kind != otherAccessor.kind
            ) return false
        }
        return true
    }

    override fun hashCode(): Int {
        return super.hashCode() * 31
    }
}
