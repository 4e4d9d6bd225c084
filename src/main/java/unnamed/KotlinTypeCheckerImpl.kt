/*
 * Answers subtype questions by building a fresh TypeCheckerState for each call from the refiner
 * and preparator, then delegating to AbstractTypeChecker. The two public checks differ in the
 * state flag and the entry point. isSubtype treats error types as matching anything and calls
 * isSubtypeOf. isSubtypeStrict turns that off and calls checkSubtype.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.resolve.OverridingUtil
import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

class KotlinTypeCheckerImpl(
    override val typeRefiner: KotlinTypeRefiner,
    val typePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
) : TypeCheckerProvider {

    /**
     * Built once at construction from the same refiner passed to every checker state.
     */
    override val overridingUtil: OverridingUtil = OverridingUtil.createWithTypeRefiner(typeRefiner)

    override fun isSubtype(subtype: KotlinType, supertype: KotlinType): Boolean {
        // A new state per call means nothing from an earlier check carries over into this one.
        val state = createTypeCheckerState(
            isErrorTypeEqualsToAnything = true,
            typePreparator = typePreparator,
            kotlinTypeRefiner = typeRefiner
        )

        val subType = subtype.unwrap()
        val superType = supertype.unwrap()

        return isSubtypeWithState(state, subType, superType)
    }

    /**
     * Exposed so callers holding their own TypeCheckerState can skip state creation and
     * unwrapping.
     */
    fun isSubtypeWithState(
        state: TypeCheckerState,
        subType: KotlinTypeMarker,
        superType: KotlinTypeMarker
    ): Boolean {
        return AbstractTypeChecker.isSubtypeOf(
            state,
            subType,
            superType
        )
    }

    override fun isSubtypeStrict(a: KotlinType, b: KotlinType): Boolean {
        // With this flag false, an error type on either side does not automatically pass, unlike
        // in isSubtype.
        val state = createTypeCheckerState(
            isErrorTypeEqualsToAnything = false,
            typePreparator = typePreparator,
            kotlinTypeRefiner = typeRefiner
        )

        val subType = a.unwrap()
        val superType = b.unwrap()

        return checkSubtype(state, subType, superType)
    }

    fun checkSubtype(
        state: TypeCheckerState,
        a: KotlinTypeMarker,
        b: KotlinTypeMarker
    ): Boolean {
        return AbstractTypeChecker.checkSubtype(
            state,
            a,
            b,
        )
    }
}
