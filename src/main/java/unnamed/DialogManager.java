package unnamed;

import android.app.Activity;
import android.content.Context;

/**
 * The Alipay platform as the SDK's purchase and sign-in code asks for it through
 * {@link ServiceLocator}: pay an order, open a signing link, bind the user's Alipay account.
 */
public interface DialogManager {

    /** Pays the server-signed {@code orderInfo}; the outcome goes to {@code callback}. */
    void authorize(Activity activity, String orderInfo, String aliUserId, PayCallback callback);

    /** Opens a platform link (e.g. the auto-renewal signing page). */
    void openUri(Context context, String uri);

    /** Binds the user's Alipay account (signs in with it when none is bound yet). */
    void login(Activity activity, boolean livePlatformLogin, AuthCallback callback);
}
