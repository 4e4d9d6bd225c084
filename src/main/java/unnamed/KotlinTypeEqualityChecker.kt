/*
 * Decides whether two Kotlin type markers denote the same type. Rigid types are compared on their
 * shape, constructor and arguments. Flexible types must have equal lower and upper bounds. Type
 * arguments are compared by recursing back through areIdenticalTypes, all using the given
 * TypeSystemContext.
 */
package unnamed

import kotlin.reflect.jvm.internal.impl.types.model.KotlinTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.RigidTypeMarker
import kotlin.reflect.jvm.internal.impl.types.model.TypeSystemContext

object KotlinTypeEqualityChecker {
    private fun TypeSystemContext.areTypesEqual(
        a: RigidTypeMarker,
        b: RigidTypeMarker
    ): Boolean {
        // Cheap shape checks run first: argument count, nullable mark and definitely-not-null form
        // must all match before constructors or arguments are compared.
        if (a.argumentsCount() != b.argumentsCount()) {
            return false
        }
        if (a.isMarkedNullable() != b.isMarkedNullable()) {
            return false
        }

        // This compares only whether each side has a definitely-not-null form, not what that form
        // wraps.
        if ((a.asDefinitelyNotNullType() == null) != (b.asDefinitelyNotNullType() == null)) {
            return false
        }

        if (!areEqualTypeConstructors(a.typeConstructor(), b.typeConstructor())) {
            return false
        }

        // If identicalArguments reports true, the per-argument loop is skipped.
        if (a.identicalArguments(b)) return true

        for (index in 0..<a.argumentsCount()) {
            val aArgument = a.getArgument(index)
            val bArgument = b.getArgument(index)

            // A star projection matches only another star projection, and two stars count as equal
            // with nothing more to compare.
            if (aArgument.isStarProjection() != bArgument.isStarProjection()) return false
            if (aArgument.isStarProjection()) continue

            if (aArgument.getVariance() != bArgument.getVariance()) return false

            val aType = aArgument.getType()
            val bType = bArgument.getType()
            // Nested arguments recurse here, so for List<Map<K, V>> the comparison descends once
            // into Map and then into K and V.
            if (!this.areIdenticalTypes(aType, bType)) return false
        }

        return true
    }

    private fun TypeSystemContext.areIdenticalTypes(
        a: KotlinTypeMarker,
        b: KotlinTypeMarker
    ): Boolean {
        // Reference identity answers at once, before any unwrapping.
        if (a === b) return true
        val aRigidType = a.asRigidType()
        val bRigidType = b.asRigidType()
        // A rigid type and a flexible type never match, because neither branch applies and the
        // method returns false.
        if (aRigidType != null && bRigidType != null) {
            return areTypesEqual(aRigidType, bRigidType)
        }
        val aFlexibleType = a.asFlexibleType()
        val bFlexibleType = b.asFlexibleType()
        if (aFlexibleType != null && bFlexibleType != null) {
            return areTypesEqual(aFlexibleType.lowerBound(), bFlexibleType.lowerBound()) &&
                    areTypesEqual(aFlexibleType.upperBound(), bFlexibleType.upperBound())
        }
        return false
    }

    fun isEqualTypes(context: TypeSystemContext, a: KotlinTypeMarker, b: KotlinTypeMarker): Boolean {
        return context.areIdenticalTypes(a, b)
    }
}
