/*
 * Serializes UInt as an inline value carried by the format's Int encoding, so the bits are
 * reinterpreted rather than range-checked: 4294967295u is written as -1 and read back as
 * 4294967295u.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "OPT_IN_USAGE_ERROR")

package unnamed

import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.internal.InlinePrimitiveDescriptor
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

@ExperimentalSerializationApi
@ExperimentalUnsignedTypes
@PublishedApi
internal object UIntSerializer: KSerializer<UInt> {

    /**
     * Naming kotlin.UInt over Int's descriptor lets formats treat it as an inline wrapper around a
     * plain Int.
     */
    override val descriptor: SerialDescriptor = InlinePrimitiveDescriptor("kotlin.UInt",
        Int.serializer())

    override fun deserialize(decoder: Decoder): UInt = decodeInt(decoder).toUInt()

    override fun serialize(encoder: Encoder, value: UInt) = encodeInt(encoder, value.toInt())

    fun decodeInt(decoder: Decoder): Int {
        return decoder.decodeInline(descriptor).decodeInt()
    }


    fun encodeInt(encoder: Encoder, value: Int) {
        return encoder.encodeInline(descriptor).encodeInt(value)
    }
}
