/*
 * Callers implement both methods; a binding reports either an AuthResult or a message string.
 */
package unnamed;

/** The answer of an Alipay account binding: the bound user, or why it failed. */
public interface AuthCallback {

    void onSuccess(AuthResult result);

    void onError(String msg);
}
