/*
 * Decodes one JsonPrimitive as a tree holding a single element under the fixed tag primitive,
 * which is pushed at construction. Every value read then goes through currentElement and returns
 * that primitive.
 */
package unnamed

import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.internal.AbstractJsonTreeDecoder

class JsonPrimitiveDecoder(
    json: Json,
    value: JsonPrimitive
) : AbstractJsonTreeDecoder(json, value) {
    private val value = value

    override fun decodeElementIndex(descriptor: SerialDescriptor): Int = 0

    init { pushTag("primitive") }

    override fun currentElement(tag: String): JsonElement {
        // This is an identity check, and it passes for the same literal pushed in init.
        require(tag === "primitive") { "This input can only handle primitives with 'primitive' tag" }
        return getValue()
    }

    override fun getValue(): JsonPrimitive {
        return value
    }
}
