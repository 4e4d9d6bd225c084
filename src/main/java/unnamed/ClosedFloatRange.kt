/*
 * A closed Float interval in which every empty instance compares equal to every other.
 */
package unnamed

public class ClosedFloatRange(override val start: Float, override val endInclusive: Float
) : ClosedFloatingPointRange<Float> {
    public override operator fun contains(value: Float): Boolean  = value >= start && value <= endInclusive
    /**
     * Written as a negation, so a NaN bound counts as empty.
     */
    public override fun isEmpty(): Boolean = !(start <= endInclusive)
    override fun lessThanOrEquals(a: Float, b: Float): Boolean  = a <= b

    override fun equals(other: Any?): Boolean = other is ClosedFloatRange && (isEmpty() && other.isEmpty() ||
            start == other.start && endInclusive == other.endInclusive)

    /**
     * All empty ranges share -1 (for example 2..1 and 5..0), which keeps hashCode consistent with
     * equals.
     */
    override fun hashCode(): Int = if (isEmpty()) -1 else 31 * start.hashCode() + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
}
