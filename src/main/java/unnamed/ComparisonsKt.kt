package unnamed

import java.util.Comparator

/**
 * Returns the larger of two values defined by a comparator.
 */
@SinceKotlin("1.1")
public inline fun <T> maxOf(a: T, b: T, comparator: Comparator<in T>): T {
    return if (comparator.compare(a, b) >= 0) a else b
}

/**
 * Returns the larger of three values defined by a comparator.
 */
@SinceKotlin("1.1")
public inline fun <T> maxOf(a: T, b: T, c: T, comparator: Comparator<in T>): T {
    return maxOf(a, maxOf(b, c, comparator), comparator)
}

/**
 * Returns the smaller of two values defined by a comparator.
 */
@SinceKotlin("1.1")
public inline fun <T> minOf(a: T, b: T, comparator: Comparator<in T>): T {
    return if (comparator.compare(a, b) <= 0) a else b
}
/**
 * Returns the smaller of three values defined by a comparator.
 */
@SinceKotlin("1.1")
public inline fun <T> minOf(a: T, b: T, c: T, comparator: Comparator<in T>): T {
    return minOf(a, minOf(b, c, comparator), comparator)
}

/**
 * Returns the smallest of the given values according to the comparator.
 */
@SinceKotlin("1.4")
public inline fun <T> minOf(a: T, vararg other: T, comparator: Comparator<in T>): T{
    var min = a
    for (el in other) {
        if (comparator.compare(min, el) > 0) min = el
    }
    return min
}

/**
 * Returns the largest of the given values according to the comparator.
 */
@SinceKotlin("1.4")
public inline fun <T> maxOf(a: T, vararg other: T, comparator: Comparator<in T>): T {
    var max = a
    for (el in other) {
        if (comparator.compare(max, el) < 0) max = el
    }
    return max
}
