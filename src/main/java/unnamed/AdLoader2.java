package unnamed;

import android.content.Context;

/**
 * The SDK's sign-in platform, registered in {@link ServiceLocator} under this type: a sign-in's
 * answer (the user's info, then the result) goes to the listener it was asked with.
 */
public interface AdLoader2 {

    /** Signs in; {@code vendorId} 1 is a one-off request, any other the app's own sign-in. */
    void login(Context context, int vendorId, AdListener listener);
}
