/*
 * A callback that receives either an integer error code or a BatchResult.
 */
package unnamed;

public interface ResultListener {
    void onError(int i);

    void onResult(BatchResult result);
}
