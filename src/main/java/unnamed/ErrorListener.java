/*
 * A callback handed one ErrorInfo for each failed call.
 */
package unnamed;

/** Told why an SDK call failed. */
public interface ErrorListener {
    void onError(ErrorInfo errorInfo);
}
