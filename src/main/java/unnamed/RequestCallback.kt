/*
 * Both arguments are nullable, so a success may carry no data and a failure may carry no message.
 */
package unnamed

/** The answer of one pay API call: [onSuccess] with its data, or [onFailure] with the server's message. */
interface RequestCallback<T> {
    fun onSuccess(result: T?)

    fun onFailure(message: String?)
}
