/*
 * A callback that takes a request's result, typed by T.
 */
package unnamed;

/** Receives a request's result. */
public interface SuccessListener<T> {
    void onSuccess(T result);
}
