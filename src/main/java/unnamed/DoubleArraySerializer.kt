/*
 * Serializes DoubleArray through the shared primitive-array base class. On decode, each element
 * read is appended to a growable DoubleArrayBuilder, which the base class turns back into an
 * array. On encode, the first size values are written with their positions as element indices.
 * collectionSize and toBuilder let the base class size the output and resume appending to an
 * existing array.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.CompositeEncoder
import kotlinx.serialization.internal.DoubleArrayBuilder
import kotlinx.serialization.internal.PrimitiveArraySerializer
import kotlinx.serialization.KSerializer

@PublishedApi
internal object DoubleArraySerializer : KSerializer<DoubleArray>,
    PrimitiveArraySerializer<Double, DoubleArray, DoubleArrayBuilder>(Double.serializer()) {

    override fun readElement(decoder: CompositeDecoder, index: Int, builder: DoubleArrayBuilder, checkIndex: Boolean) {
        // Elements are appended in the order they are decoded, and the index goes only to the
        // decoder.
        builder.append(decoder.decodeDoubleElement(descriptor, index))
    }

    override fun DoubleArray.collectionSize(): Int = size

    override fun DoubleArray.toBuilder(): DoubleArrayBuilder = DoubleArrayBuilder(this)

    override fun empty(): DoubleArray = DoubleArray(0)

    override fun writeContent(encoder: CompositeEncoder, content: DoubleArray, size: Int) {
        // Only indices 0 until size are written, so a size of 3 on a longer array emits elements
        // 0, 1 and 2.
        for (i in 0 until size) encoder.encodeDoubleElement(descriptor, i, content[i])
    }
}
