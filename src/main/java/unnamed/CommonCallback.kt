/*
 * Carries the success result as an untyped Any?, so callers cast it and must allow for null.
 */
package unnamed

/** 通用结果回调: 成功带结果, 或失败 */
interface CommonCallback {
    fun onSuccess(obj: Any?)

    fun onFailed()
}
