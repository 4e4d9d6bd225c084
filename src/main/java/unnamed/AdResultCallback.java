/*
 * One-method callback through which an ad SDK step hands its result of type T back to the caller.
 */
package unnamed;

/** Hands back the result of an ad SDK step (a loading chain, a list of ad items). */
public interface AdResultCallback<T> {

    void onResult(T result);
}
