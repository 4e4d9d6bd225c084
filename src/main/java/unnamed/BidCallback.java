/*
 * Lets an asynchronous request hand back either a typed result or a failure message.
 */
package unnamed;

/** The answer to an SDK request: the result, or why there is none. */
public interface BidCallback<T> {

    void onSuccess(T data);

    void onFail(String error);
}
