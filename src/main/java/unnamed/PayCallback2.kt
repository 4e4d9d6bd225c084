package unnamed

/**
 * The answer of a pay or unlock step: [onSuccess] with its result, [onNext] when a further step
 * follows (an ad or a purchase), [onFailure] (or its other name [onFail]) when it failed.
 */
interface PayCallback2<S, F> {
    fun onSuccess(data: S)
    fun onNext(data: S) {}
    fun onFailure(data: F) = onFail(data)
    fun onFail(data: F) = onFailed(data)
    fun onFailed(data: F) {}
}
