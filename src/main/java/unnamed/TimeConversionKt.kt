/*
 * Converts between nanoseconds and milliseconds, clamping overflow, and declares shared symbol and
 * state constants.
 */
package unnamed

/**
 * Long.MAX_VALUE divided by one million, truncated; multiplying any larger millisecond value would
 * overflow.
 */
private const val MAX_MILLIS = 9223372036854L

private const val NANOS_PER_MILLI = 1000000L

public fun nanosToMillis(num: Long): Long = num / NANOS_PER_MILLI

/**
 * Example: 5 gives 5,000,000, -3 gives 0, and MAX_MILLIS or more gives Long.MAX_VALUE.
 */
public fun millisToNanos(num: Long): Long =
    if (num <= 0) 0 else if (num >= MAX_MILLIS) Long.MAX_VALUE else num * NANOS_PER_MILLI

@PublishedApi
internal val CLOSED_EMPTY: Symbol = Symbol("CLOSED_EMPTY")

@PublishedApi
internal val REMOVED_TASK: Symbol = Symbol("REMOVED_TASK")

private const val MAX_NANO_DELAY = Long.MAX_VALUE / 2

private const val STATE_NONE = 0

private const val STATE_OPEN = 1

private const val STATE_CLOSED = 2
