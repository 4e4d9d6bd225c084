/*
 * Iterates unsigned values from first toward last by step and stops after yielding last, while an
 * empty range yields nothing because next throws at once.
 */
package unnamed

import java.util.NoSuchElementException

/**
 * An [Iterator] over a progression of values of type `UInt`.
 */
@SinceKotlin("1.3")
class IntProgressionIterator(first: UInt, last: UInt, step: Int) : Iterator<UInt> {
    private val finalValue = last
    private var hasNextFlag = if (step > 0) first <= last else first >= last
    private val step = step.toUInt()
    private var nextValue = if (hasNextFlag) first else last

    override fun hasNext(): Boolean = hasNextFlag

    override fun next(): UInt {
        return nextInt()
    }

    /**
     * Returns next value as [UInt].
     */
    fun nextInt(): UInt {
        val value = nextValue
        if (value == finalValue) {
            if (!hasNextFlag) throw NoSuchElementException()
            hasNextFlag = false
        }
        else {
            // Unsigned addition wraps, so a negative step counts down: step -1 becomes
            // 4294967295u, and 5u plus that gives 4u.
            nextValue += step
        }
        return value
    }
}
