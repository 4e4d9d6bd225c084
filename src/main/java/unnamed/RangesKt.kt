package unnamed

/**
 * Checks that the step is positive.
 */
inline public fun checkStep(condition: Boolean, step: Number) {
    if (!condition) throw IllegalArgumentException("Step must be positive, was: $step.")
}

/**
 * Returns a range from this value to the specified [that] value.
 *
 * @see [ClosedFloatRange]
 */
@SinceKotlin("1.1")
infix public operator fun Float.rangeTo(that: Float): ClosedFloatRange2<Float> = ClosedFloatRange(this, that)

/**
 * Returns a range from this value to the specified [that] value.
 *
 * @see [DoubleRange]
 */
@SinceKotlin("1.1")
infix public operator fun Double.rangeTo(that: Double): ClosedFloatRange2<Double> = DoubleRange(this, that)

/**
 * Checks if the specified [value] belongs to this range.
 *
 * Always return false, when [value] is null.
 */
@SinceKotlin("1.3")
@Suppress("EXTENSION_SHADOWED_BY_MEMBER")
public inline operator fun <T : Comparable<T>, R> R.contains(value: T?): Boolean where R : Iterable<T>, R : ClosedRange<T> {
    return value != null && contains(value)
}

/**
 * Creates a range from this [Comparable] value to the specified [that] value.
 */
public operator fun <T : Comparable<T>> T.rangeTo(that: T): ClosedRange<T> {
    return ComparableRangeImpl(this, that)
}
