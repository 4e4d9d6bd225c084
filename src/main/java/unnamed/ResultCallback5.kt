/*
 * T has no bound, so a caller may use a nullable result type.
 */
package unnamed

/** 带一个结果的回调 */
interface ResultCallback5<T> {
    fun onResult(result: T)
}
