/*
 * Holds a type table and returns its entries by index, rebuilding every entry from firstNullable
 * onward as nullable. For example, with four types and firstNullable at 2, indices 2 and 3 come
 * back nullable. An index out of range throws from the list lookup.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf

class TypeTableResolver(typeTable: ProtoBuf.TypeTable) {
    private val types: List<ProtoBuf.Type>

    init {
        var typeList = typeTable.typeList
        if (typeTable.hasFirstNullable()) {
            val firstNullable = typeTable.firstNullable
            typeList = typeTable.typeList.mapIndexed { i, type ->
                if (i >= firstNullable) type.toBuilder().setNullable(true).build() else type
            }
        }

        types = typeList
    }

    fun getType(i: Int): ProtoBuf.Type {
        return types[i]
    }
}
