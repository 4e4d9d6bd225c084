/*
 * Compares two types for equality through KotlinTypeEqualityChecker with TypeCheckingContext.
 */
package unnamed

object SameItemChecker {
    fun areEquivalent(a: TypeCheckerType, b: TypeCheckerType): Boolean {
        return KotlinTypeEqualityChecker.isEqualTypes(TypeCheckingContext, a, b)
    }
}
