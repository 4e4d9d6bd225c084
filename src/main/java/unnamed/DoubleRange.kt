/*
 * Closed range of doubles for ClosedFloatRange2. Membership and ordering are checked on Double
 * values, after any Comparable argument is cast to Number. A range is empty when start is greater
 * than endInclusive, and all empty ranges are equal and share the hash -1.
 */
package unnamed

class DoubleRange(
    override val start: Double,
    override val endInclusive: Double
) : ClosedFloatRange2 {

    override fun contains(value: Comparable<*>): Boolean {
        // Throws ClassCastException if value is not a Number.
        return containsValue((value as Number).toDouble())
    }

    override fun isEmpty(): Boolean {
        // Example: 3.0..1.0 is empty, and so is any range with a NaN bound, since every comparison
        // with NaN is false.
        return !isOrdered(start, endInclusive)
    }

    override fun lessThanOrEqual(a: Comparable<*>, b: Comparable<*>): Boolean {
        return isOrdered((a as Number).toDouble(), (b as Number).toDouble())
    }

    override fun equals(other: Any?): Boolean {
        return other is DoubleRange && (isEmpty() && other.isEmpty() || this.start == other.start && this.endInclusive == other.endInclusive)
    }

    override fun hashCode(): Int = if (isEmpty()) -1 else start.hashCode() * 31 + endInclusive.hashCode()

    override fun toString(): String = "$start..$endInclusive"
    fun containsValue(value: Double): Boolean = value >= start && value <= endInclusive
    fun isOrdered(a: Double, b: Double): Boolean = a <= b
}
