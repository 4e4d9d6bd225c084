/*
 * Builds Json instances from a base configuration and converts values to and from JsonElement
 * trees, using serializers looked up by reified type.
 */
package unnamed

import kotlin.reflect.typeOf
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonBuilder
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonImpl
import kotlinx.serialization.serializer

private const val INDENT = "    "
private const val TYPE_KEY = "type"

/**
 * Builds a Json transformer
 */
fun buildJson(
    from: Json = Json,
    builderAction: JsonBuilder.() -> Unit
): Json {
    // Starts from the settings of from, so the lambda states only what differs, and the result
    // keeps the builder's serializers module.
    val builder = JsonBuilder(from)
    builder.builderAction()
    val jsonConf = builder.build()
    return JsonImpl(jsonConf, builder.serializersModule)
}

/**
 * Encodes an object into a JSON element.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> Json.encodeValue(value: T): JsonElement {
    val module = serializersModule
    // typeOf keeps generic arguments, so List<Int> resolves a list serializer through this Json's
    // module.
    return encodeToJsonElement(module.serializer(typeOf<T>()), value)
}

/**
 * Decodes an object from a JSON element.
 */
@Suppress("NOTHING_TO_INLINE")
inline fun <reified T> Json.decodeValue(json: JsonElement): T {
    val module = serializersModule
    return decodeFromJsonElement(module.serializer(typeOf<T>()), json) as T
}
