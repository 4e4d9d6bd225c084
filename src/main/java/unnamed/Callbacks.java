/*
 * Serves only as a holder: the private constructor prevents instances, and ResultListener is the
 * single contract it carries.
 */
package unnamed;

import org.json.JSONObject;

/** Callbacks of the SDK's token and order requests. */
public final class Callbacks {

    private Callbacks() {
    }

    /** Told whether the request went through, with the server's code and message and its data. */
    public interface ResultListener {
        void onResult(boolean success, String code, String message, JSONObject data);
    }
}
