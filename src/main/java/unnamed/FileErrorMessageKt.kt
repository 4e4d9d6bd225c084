/*
 * Builds a one-line description of a file operation: the source path, then " -> target" when a
 * target exists, then ": message" when present.
 */
package unnamed

import java.io.File

public fun describe(source: File, target: File?, message: String?): String =
    buildDescription(source, target, message)

private fun buildDescription(source: File, target: File?, message: String?): String {
    val result = StringBuilder(source.toString())

    if (target != null) {
        result.append(" -> ").append(target)
    }

    if (message != null) {
        result.append(": ").append(message)
    }

    return result.toString()
}
