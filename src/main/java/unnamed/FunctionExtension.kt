/*
 * Hook for attaching extra data while a protobuf function is deserialized: an implementation
 * returns a key and value pair to store, or null for nothing. The companion exposes one shared
 * implementation that contributes nothing.
 */
package unnamed

import kotlin.Pair
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.TypeDeserializer

interface FunctionExtension {
    /**
     * Receives the proto together with its owner symbol, type table and type deserializer;
     * returning null means no entry is added.
     */
    fun deserializeFunction(proto: ProtoBuf.Function, ownerFunction: FunctionSymbol, typeTable: TypeTableResolver, typeDeserializer: TypeDeserializer): Pair<DataHolder.Key<*>, Any>?

    companion object NullExtension {
        val instance: FunctionExtension
            get() = nullExtension

        // Created once and handed out by instance on every access; it returns null for any input.
        private val nullExtension: FunctionExtension = object : FunctionExtension {
            override fun deserializeFunction(proto: ProtoBuf.Function, ownerFunction: FunctionSymbol, typeTable: TypeTableResolver, typeDeserializer: TypeDeserializer): Pair<DataHolder.Key<*>, Any>? = null
        }
    }
}
