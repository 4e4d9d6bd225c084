package unnamed

/**
 * 可读取当前值的对象。
 *
 * @param T 保存值的类型。
 */
interface ValueHolder<T> : ReadableValue<T> {
    val value: T
}
