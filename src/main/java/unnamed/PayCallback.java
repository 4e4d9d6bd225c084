package unnamed;

/**
 * The answer of a payment made through the sign-in platform ({@link AdLoader2#wxPay}): success, or
 * the failure's code and message.
 */
public interface PayCallback {

    void onSuccess();

    void onError(int code, String msg);

    /** A failed payment's code and message (the platform's name for {@link #onError}). */
    default void onResult(int code, String msg) {
        onError(code, msg);
    }
}
