@file:JvmName("TypeTokens")

package unnamed

/**
 * 返回表示类型 [T] 的 [TypeDescriptor]；此处的实现只会抛出异常。
 */
@SinceKotlin("1.6")
fun <T> typeDescriptorOf(): TypeDescriptor {
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
}
