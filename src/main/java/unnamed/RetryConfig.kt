/*
 * Holds a single shared retry limit of four as a compile-time constant.
 */
package unnamed

object RetryConfig {
    const val RETRY_LIMIT = 4
}
