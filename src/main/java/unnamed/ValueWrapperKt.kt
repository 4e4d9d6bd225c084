/*
 * Maps any value to a ResultWrapper, reusing one shared instance for null and one for true, and
 * allocating a new wrapper otherwise.
 */
package unnamed

internal val REHASH_MARKER = Symbol("REHASH")

fun Any?.wrapValue() = when (this) {
    null -> NULL_WRAPPER
    true -> TRUE_WRAPPER
    else -> ResultWrapper(this)
}

fun fail(): Nothing = throw UnsupportedOperationException("not implemented")

private val NULL_WRAPPER = ResultWrapper<Any?>(null)

private val TRUE_WRAPPER = ResultWrapper<Boolean?>(true)

private const val HASH_MAGIC = -0x61c88647

private const val MIN_CAPACITY = 16
