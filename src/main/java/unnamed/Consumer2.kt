/*
 * A single-method callback receiving one value, usable as a Kotlin lambda.
 */
package unnamed

/**
 * 自定义回调接口
 */
fun interface Consumer2<T> {
    fun call(t: T)
}
