package unnamed

/**
 * 自定义回调接口
 */
interface Consumer2<T> {
    fun call(t: T)
}
