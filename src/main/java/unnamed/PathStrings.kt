/*
 * Joins a config path's segments with slashes, e.g. [a, b] gives a/b.
 */
package unnamed

fun ConfigPath.toPathString(): String {
    return segments.joinToString("/")
}
