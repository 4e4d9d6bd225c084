/*
 * Posts a JSON body holding the daily flag to a path under getBaseUrl and reports the outcome
 * through the given callbacks.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/** Asks the SDK server for the web-ad sync, on the daily sync ({@code daily}) or ahead of it. */
public class StatsReporter2 extends BaseApiClient {

    public StatsReporter2(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    public void sendAsync(boolean daily, Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), daily);
        } catch (JSONException e) {
            // On a JSONException the error goes to onError at once and no request is sent; unlike
            // SettingsStore, onError is called here without a null check.
            onError.onError(new VolleyError(e));
            return;
        }
        // The path is resolved by buildUrl. The builder passes onSuccess the response and onError
        // the failure.
        newRequest().setUrl(buildUrl(StringDecoder.decode(""))).setBody(body).setMethod(Request.Method.POST)
                .setSuccessCallback(onSuccess).setCompletion(onError).build().execute();
    }
}
