/*
 * Combines two TypeWrapper values into one that answers every query from both. Boolean checks OR
 * the two parts, transformations pass through first and then second, and projection lookup prefers
 * first. intersect returns one operand directly when the other reports isEmptyType, so a
 * constructed IntersectionType never holds an empty part.
 */
package unnamed

import kotlin.jvm.JvmStatic
import kotlin.reflect.jvm.internal.impl.types.Variance

class IntersectionType private constructor(
    private val first: TypeWrapper,
    private val second: TypeWrapper
) : TypeWrapper() {
    override val isEmptyType: Boolean
        get() = false

    override fun hasCapturedParts(): Boolean {
        return first.hasCapturedParts() || second.hasCapturedParts()
    }

    override fun refineAnnotations(annotations: AnnotationSet): AnnotationSet {
        // Order matters: second refines the result that first produced.
        return second.refineAnnotations(first.refineAnnotations(annotations))
    }

    override fun approximateProjection(topLevelType: KotlinType, position: Variance): KotlinType {
        return second.approximateProjection(first.approximateProjection(topLevelType, position), position)
    }

    override fun isFlexiblePart(): Boolean {
        return first.isFlexiblePart() || second.isFlexiblePart()
    }

    override fun getProjection(key: KotlinType): TypeProjection? {
        val projection = first.getProjection(key)
        // When both parts have a projection for the key, first's wins; second is asked only when
        // first returns null.
        return projection ?: second.getProjection(key)
    }

    companion object {
        @JvmStatic
        fun intersect(first: TypeWrapper, second: TypeWrapper): TypeWrapper {
            // When both operands are empty, this check returns second.
            if (first.isEmptyType) {
                return second
            }

            if (second.isEmptyType) {
                return first
            }

            return IntersectionType(first, second)
        }
    }
}
