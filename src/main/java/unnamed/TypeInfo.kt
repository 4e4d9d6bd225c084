package unnamed

class TypeInfo(val type: KotlinType, val parent: TypeInfo?)
