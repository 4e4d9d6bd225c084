package unnamed

/**
 * Type constructor of an integer literal value; it has no parameters and
 * reports the given [supertypes].
 */
class IntegerValueType(
    private val value: Long,
    private var supertypes: ArrayList<KotlinType>,
    private var builtIns: ModuleDescriptor
) : TypeConstructor {

    override fun getParameters(): List<TypeParameter2> = emptyList()

    override fun getSupertypes(): Collection<KotlinType> = supertypes

    override fun getMemberScope(): MemberScope3 = builtIns.getMemberScope()


    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): TypeConstructor = this

    override fun toString(): String = "IntegerValueType($value)"

    /**
     * Integer literal types are not denotable in source code
     */
    override fun isDenotable(): Boolean = false


    override fun getDeclarationDescriptor(): Nothing? = null
}
