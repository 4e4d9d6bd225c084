/*
 * Computes the true last element of unsigned progressions, in UInt and ULong overloads. The last
 * element is the one reached from start by whole steps without passing end. It subtracts or adds
 * the gap between the two bounds' remainders modulo the step, so no loop is needed.
 */
package unnamed

import kotlin.PublishedApi
import kotlin.SinceKotlin

// Difference of the remainders of [first] and [second] modulo [step], kept non-negative
private fun getModularDifference(first: UInt, second: UInt, step: UInt): UInt {
    val firstRem = first % step
    val secondRem = second % step
    val firstSmaller = firstRem < secondRem

    // On unsigned wrap, adding step restores the true value: first 10, second 3, step 4 gives 2
    // minus 3, wrapping, then plus 4 gives 3, which is (10 - 3) mod 4.
    val difference = firstRem - secondRem
    return if (firstSmaller) difference + step else difference
}

@PublishedApi
@SinceKotlin("1.3")
internal fun getProgressionLastElement(start: UInt, end: UInt, step: Int): UInt {
    // Start 1, end 10, step 4: the difference is 1, so the last element is 9 (1, 5, 9). When start
    // is not below end, the progression is empty or has one element and end is returned.
    return if (step > 0) {
        if (start < end)
            end - getModularDifference(end, start, step.toUInt())
        else
            end
    } else if (step < 0) {
        // Start 10, end 1, step -4: the difference is 1, so the last element is 2 (10, 6, 2).
        if (start > end)
            end + getModularDifference(start, end, (-step).toUInt())
        else
            end
    } else {
        // A zero step would never advance and would divide by zero below.
        throw IllegalArgumentException("Step is zero.")
    }
}

// Difference of the remainders of [first] and [second] modulo [step], kept non-negative
private fun getModularDifference(first: ULong, second: ULong, step: ULong): ULong {
    // Same remainder arithmetic as the UInt overload, in 64-bit.
    val firstRem = first % step
    val secondRem = second % step
    val firstSmaller = firstRem < secondRem

    val difference = firstRem - secondRem
    return if (firstSmaller) difference + step else difference
}

@PublishedApi
@SinceKotlin("1.3")
internal fun getProgressionLastElement(start: ULong, end: ULong, step: Long): ULong {
    // Mirrors the UInt overload's branches, taking a Long step.
    return if (step > 0) {
        if (start < end)
            end - getModularDifference(end, start, step.toULong())
        else
            end
    } else if (step < 0) {
        if (start > end)
            end + getModularDifference(start, end, (-step).toULong())
        else
            end
    } else {
        throw IllegalArgumentException("Step is zero.")
    }
}
