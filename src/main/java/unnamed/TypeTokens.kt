/*
 * JvmName makes Java callers see this top-level function as a static member of TypeTokens.
 */
@file:JvmName("TypeTokens")

package unnamed

import kotlin.reflect.KType

/**
 * 返回表示类型 [T] 的 [KType]；此处的实现只会抛出异常。
 */
@SinceKotlin("1.6")
fun <T> typeDescriptorOf(): KType {
    throw UnsupportedOperationException("This function is implemented as an intrinsic on all supported platforms.")
}
