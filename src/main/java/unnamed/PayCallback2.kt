package unnamed

/**
 * The answer of a pay or unlock step: [onSuccess] with its result, [onFailure] (or its other names
 * [onFail], [onNext]) when it is not unlocked, so that the caller's further step (an ad or a purchase) follows.
 */
interface PayCallback2<S, F> {
    fun onSuccess(data: S)
    fun onNext(data: F) = onFailure(data)
    fun onFailure(data: F) = onFail(data)
    fun onFail(data: F) = onFailed(data)
    fun onFailed(data: F) {}
}
