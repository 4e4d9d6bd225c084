/*
 * Builds a JsonObject from map entries that the tree writer delivers as alternating key and value
 * elements.
 */
package unnamed

import kotlinx.serialization.json.JsonObject

internal class JsonTreeMapWriter(
    json: JsonFormat,
    nodeConsumer: (JsonElement) -> Unit
) : JsonTreeWriter(json, nodeConsumer) {

    private lateinit var tag: String
    /**
     * Toggles on each putElement call, while tag holds the pending key and the key parameter is
     * ignored. A repeated key overwrites the earlier value; for example, key 1 followed by value
     * true stores content["1"] = true.
     */
    private var expectKey = true

    // Elements arrive in pairs: first the key, then its value
    override fun putElement(key: String, element: JsonElement) {
        if (expectKey) {
            // Map keys are always serialized as strings
            tag = when (element) {
                is JsonPrimitive -> element.content
                is JsonObject -> throw JsonExceptions.invalidKeyKind(JsonObjectSerializer.descriptor)
                is JsonArray -> throw JsonExceptions.invalidKeyKind(JsonArraySerializer.descriptor)
            }
            expectKey = false
        } else {
            content[tag] = element
            expectKey = true
        }
    }

    override fun currentObject(): JsonElement = JsonObject(content)
}
