/*
 * Uses Kotlin's nullable equals: two nulls match, and a single null never does.
 */
package unnamed

object StringMatcher {
    fun isMatch(a: String?, b: String?, ignoreCase: Boolean): Boolean = a.equals(b, ignoreCase)
}
