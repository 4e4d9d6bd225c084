/*
 * Defines callbacks for observing type substitution: one per substituted argument, one per
 * type-alias expansion, one per annotation and one per type alias encountered. NoOp gives every
 * callback an empty body. Callers that must pass a listener but do not care about these events can
 * use it.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor
import kotlin.reflect.jvm.internal.impl.descriptors.annotations.AnnotationDescriptor
import kotlin.reflect.jvm.internal.impl.types.KotlinType
import kotlin.reflect.jvm.internal.impl.descriptors.TypeAliasDescriptor
import kotlin.reflect.jvm.internal.impl.types.TypeSubstitutor

interface SubstitutionListener {
    fun onSubstitution(
        substitutor: TypeSubstitutor,
        unsubstitutedArgument: KotlinType,
        argument: KotlinType,
        typeParameter: TypeParameterDescriptor
    )

    /**
     * typeParameter may be null here, so implementations must handle an expansion that has no
     * matching parameter.
     */
    fun onTypeAliasExpansion(
        typeAlias: TypeAliasDescriptor,
        typeParameter: TypeParameterDescriptor?,
        substitutedArgument: KotlinType
    )

    fun onAnnotation(annotation: AnnotationDescriptor)

    fun onTypeAlias(typeAlias: TypeAliasDescriptor)

    /**
     * A stateless singleton, so one instance can be passed wherever a listener is needed.
     */
    object NoOp : SubstitutionListener {
        override fun onSubstitution(
            substitutor: TypeSubstitutor,
            unsubstitutedArgument: KotlinType,
            argument: KotlinType,
            typeParameter: TypeParameterDescriptor
        ) {
        }

        override fun onTypeAliasExpansion(
            typeAlias: TypeAliasDescriptor,
            typeParameter: TypeParameterDescriptor?,
            substitutedArgument: KotlinType
        ) {
        }

        override fun onAnnotation(annotation: AnnotationDescriptor) {
        }

        override fun onTypeAlias(typeAlias: TypeAliasDescriptor) {
        }
    }
}
