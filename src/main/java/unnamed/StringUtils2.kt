/*
 * Compares two nullable strings by Kotlin's String.equals: two nulls are equal, a null and a text
 * are not, and case is ignored only on request.
 */
package unnamed

/** Text comparisons (hand on to Kotlin's String.equals). */
object StringUtils2 {

    /**
     * All four functions give the same result, and Java sees each one both with and without the
     * ignoreCase argument.
     */
    @JvmStatic
    @JvmOverloads
    fun equals(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    @JvmStatic
    @JvmOverloads
    fun equalsText(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    @JvmStatic
    @JvmOverloads
    fun matchesText(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)

    @JvmStatic
    @JvmOverloads
    fun matches(a: String?, b: String?, ignoreCase: Boolean = false): Boolean = a.equals(b, ignoreCase)
}
