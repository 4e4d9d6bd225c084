package unnamed

/** 通用结果回调: 成功带结果, 或失败 */
interface CommonCallback {
    fun onSuccess(obj: Any?)

    fun onFailed()

    /** 请求返回时调用: 没有结果或结果为 false 时失败 */
    fun onResult(result: Any?) = if (result == null || result == false) onFailed() else onSuccess(result)
}
