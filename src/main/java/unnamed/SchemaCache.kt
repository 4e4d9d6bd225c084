/*
 * Exposes a Json instance's internal descriptor schema cache; the suppressions permit reading its
 * internal _schemaCache member.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "DEPRECATION_ERROR")

package unnamed

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.internal.DescriptorSchemaCache

internal val Json.schemaCache: DescriptorSchemaCache
    get() = this._schemaCache
