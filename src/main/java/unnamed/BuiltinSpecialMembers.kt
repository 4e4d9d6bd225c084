/*
 * Maps selected Kotlin built-in member signatures to their JVM-side names and precomputes reverse
 * and lookup sets. All values are built once in init from builtinNameMap. The other fields and
 * aliasesOf are derived from that map.
 */
package unnamed

object BuiltinSpecialMembers {
    // Kotlin member names mapped to the JVM names they are exposed under
    val builtinNameMap: Map<FqName, Name>
    private val aliasesByName: Map<Name, List<Name>>
    val ownerTypes: Set<FqName>
    val ownerNames: Set<Name>

    /**
     * Names with no entry get an empty list rather than null.
     */
    fun aliasesOf(name1: Name): List<Name> =
        aliasesByName[name1] ?: listOf()

    init {
        builtinNameMap = mapOf(
            StandardNames.FqNames._enum.signature("name") to Name.identifier("name"),
            StandardNames.FqNames._enum.signature("ordinal") to Name.identifier("ordinal"),
            StandardNames.FqNames.collection.method("size") to Name.identifier("size"),
            StandardNames.FqNames.map.method("size") to Name.identifier("size"),
            StandardNames.FqNames.charSequence.signature("length") to Name.identifier("length"),
            StandardNames.FqNames.map.method("keys") to Name.identifier("keySet"),
            StandardNames.FqNames.map.method("values") to Name.identifier("values"),
            StandardNames.FqNames.map.method("entries") to Name.identifier("entrySet")
        )

        // JVM name -> distinct Kotlin short names that map to it
        aliasesByName = builtinNameMap.entries.map { (key, value) -> key.shortName() to value }
            .groupingBy { it.second }
            .aggregate { key, acc: MutableList<Name>?, element, first: Boolean ->
                (acc ?: mutableListOf<Name>()).also {
                    // Collects every Kotlin short name for this JVM name; repeats are removed by
                    // the distinct step below.
                    it.add(element.first)
                }
            }
            .mapValues { it.value.distinct() }

        // For example, the collection size and map size entries both end up under "size" here, so
        // its alias list is just [size], while keySet gets [keys].
        ownerTypes = builtinNameMap.keys
        // Short names are deduplicated by the set, so "size" appears once even though two keys end
        // in it.
        ownerNames = ownerTypes.map(FqName::shortName).toSet()
    }
}
