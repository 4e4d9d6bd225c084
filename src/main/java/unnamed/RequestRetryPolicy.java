/*
 * Passes its three settings unchanged to Volley's DefaultRetryPolicy, where each retry's timeout
 * grows by the backoff multiplier.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;

/** The SDK requests' retry policy: Volley's timeout, retry count and backoff. */
public class RequestRetryPolicy extends DefaultRetryPolicy {

    public RequestRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
        super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
    }
}
