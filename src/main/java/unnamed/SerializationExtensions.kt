/*
 * Reified helpers that look up the serializer for T in the format's serializersModule and pass it
 * to the explicit-serializer encode and decode calls. Binary formats also get a hex text round
 * trip: encoding turns the byte array into hex, and decoding parses hex back into bytes before
 * deserializing.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package unnamed

import kotlinx.serialization.internal.InternalHexConverter
import java.io.IOException
import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.StringFormat
import kotlinx.serialization.serializer

/**
 * Despite its name, this returns hex text of the encoded bytes.
 */
inline fun <reified T> BinaryFormat.encodeToString(value: T): String =
    encodeToHexString(serializersModule.serializer(), value)

inline fun <reified T> BinaryFormat.decodeFromByteArray(bytes: ByteArray): T =
    decodeFromByteArray(serializersModule.serializer(), bytes)

inline fun <reified T> BinaryFormat.encodeToByteArray(value: T): ByteArray =
    encodeToByteArray(serializersModule.serializer(), value)

/**
 * Each byte becomes two hex characters, so 3 encoded bytes give a 6-character string; true selects
 * lower-case digits.
 */
fun <T> BinaryFormat.encodeToHexString(
    serializer: SerializationStrategy<T>,
    value: T,
): String = InternalHexConverter.printHexBinary(
    encodeToByteArray(serializer, value), true
)

inline fun <reified T> BinaryFormat.decodeFromHex(hex: String): T =
    decodeFromHexWith(serializersModule.serializer(), hex)

/**
 * Each pair of hex characters becomes one byte, e.g. "0aff" yields two bytes, before the
 * deserializer runs.
 */
fun <T> BinaryFormat.decodeFromHexWith(
    deserializer: DeserializationStrategy<T>,
    hex: String,
): T = decodeFromByteArray(deserializer, InternalHexConverter.parseHexBinary(hex))

@Throws(IOException::class)
inline fun <reified T> StringFormat.encodeToStringIo(value: T): String =
    encodeToString(serializersModule.serializer(), value)

inline fun <reified T> StringFormat.decodeFromString(string: String): T =
    decodeFromString(serializersModule.serializer(), string)
