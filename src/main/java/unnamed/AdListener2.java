/*
 * Adds onError, which by default passes the error to onAdError and so reaches onAdFailed with its
 * message.
 */
package unnamed;

/**
 * An {@link AdListener3} that also hears a load chain's failure with its code.
 */
public interface AdListener2 extends AdListener3 {

    default void onError(AdError2 error) {
        onAdError(error);
    }
}
