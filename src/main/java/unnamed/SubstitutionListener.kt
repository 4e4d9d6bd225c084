package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor

interface SubstitutionListener {
    fun onSubstitution(
        substitutor: TypeSubstitutor,
        unsubstitutedArgument: KotlinType,
        argument: KotlinType,
        typeParameter: TypeParameter2
    )

    fun onTypeAliasExpansion(
        typeAlias: TypeAliasDescriptor,
        typeParameter: TypeParameter2?,
        substitutedArgument: KotlinType
    )

    fun onAnnotation(annotation: AnnotationDescriptor2)

    fun onTypeAlias(typeAlias: TypeAliasDescriptor)

    object NoOp : SubstitutionListener {
        override fun onSubstitution(
            substitutor: TypeSubstitutor,
            unsubstitutedArgument: KotlinType,
            argument: KotlinType,
            typeParameter: TypeParameter2
        ) {
        }

        override fun onTypeAliasExpansion(
            typeAlias: TypeAliasDescriptor,
            typeParameter: TypeParameter2?,
            substitutedArgument: KotlinType
        ) {
        }

        override fun onAnnotation(annotation: AnnotationDescriptor2) {
        }

        override fun onTypeAlias(typeAlias: TypeAliasDescriptor) {
        }
    }
}
