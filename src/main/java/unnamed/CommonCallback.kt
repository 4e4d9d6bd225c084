package unnamed

/** 通用结果回调: 成功带结果, 或失败 */
interface CommonCallback {
    fun onSuccess(obj: Any?)

    fun onFailed()

    /** 请求返回时调用: 有结果即成功 */
    fun onResult(result: Any?) = if (result != null) onSuccess(result) else onFailed()
}
