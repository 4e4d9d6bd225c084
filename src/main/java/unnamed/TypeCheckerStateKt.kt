/*
 * Builds a TypeCheckerState where only the error-type flag is required. The stub-type flag
 * defaults to true, and the context, preparator and refiner default to their standard instances.
 * The third constructor argument is always true.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.TypeCheckerState
import kotlin.reflect.jvm.internal.impl.types.checker.KotlinTypePreparator

fun createTypeCheckerState(
    isErrorTypeEqualsToAnything: Boolean,
    isStubTypeEqualsToAnything: Boolean = true,
    typeSystemContext: TypeSystemContext = DefaultTypeSystemContext,
    kotlinTypePreparator: KotlinTypePreparator = KotlinTypePreparator.Default,
    kotlinTypeRefiner: KotlinTypeRefiner = KotlinTypeRefiner.Default
): TypeCheckerState = TypeCheckerState(
    isErrorTypeEqualsToAnything,
    isStubTypeEqualsToAnything,
    true,
    typeSystemContext,
    kotlinTypePreparator,
    kotlinTypeRefiner
)
