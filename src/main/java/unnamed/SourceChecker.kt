/*
 * Turns a numeric source into its decimal text, so 3 becomes "3".
 */
package unnamed

/** The name of a sign-in source as the server's source codes are compared by. */
object SourceChecker {
    fun sourceOf(source: Int): String = source.toString()
}
