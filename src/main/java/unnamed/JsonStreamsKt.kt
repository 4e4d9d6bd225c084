package unnamed

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.WriteMode
import java.io.InputStream
import java.io.OutputStream

/**
 * Deserializes the contents of given [stream] to the value of type [T] using the deserializer retrieved
 * from the reified type parameter.
 */
@ExperimentalSerializationApi
public inline fun <reified T> Json.decodeFromStream(stream: InputStream): T =
    decodeFromStreamWith(serializersModule.serializer(), stream)

/**
 * Serialize given [value] as JSON into the [stream] using given [serializer].
 */
@ExperimentalSerializationApi
public fun <T> Json.encodeToStream(serializer: SerializationStrategy<T>, value: T, stream: OutputStream) {
    val w = OutputStreamJsonWriter(stream)
    try {
        val encoder = StreamingJsonEncoder(
            w, this, WriteMode.OBJ,
            arrayOfNulls<JsonEncoder>(WriteMode.values().size)
        )
        encoder.encodeSerializableValue(serializer, value)
    } finally {
        w.release()
    }
}

/**
 * Serialize given [value] as JSON into the [stream] using the serializer retrieved
 * from the reified type parameter.
 */
@ExperimentalSerializationApi
public inline fun <reified T> Json.encodeToStreamReified(value: T, stream: OutputStream) =
    encodeToStream(serializersModule.serializer(), value, stream)

/**
 * Deserializes the contents of given [stream] to the value of type [T] using given [deserializer].
 */
@ExperimentalSerializationApi
public fun <T> Json.decodeFromStreamWith(deserializer: DeserializationStrategy<T>, stream: InputStream): T {
    val r = InputStreamJsonReader(stream)
    val input = StreamingJsonDecoder(this, WriteMode.OBJ, r, deserializer.descriptor)
    val result = input.decodeSerializableValue(deserializer)
    r.release()
    return result
}
