/*
 * Posts one event id to the SDK server. It builds a JSON body with the id under a decoded key,
 * then makes the request through BaseApiClient's builder as a POST to the URL that buildUrl makes
 * from a decoded path. Success comes back through onSuccess, and failure or completion through
 * onError.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends one ad event (by its id) to the SDK server. */
public class AdRequester extends BaseApiClient {

    public AdRequester(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    public void request(String eventId, Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), eventId);
        } catch (JSONException e) {
            // If the body cannot be built, the error is wrapped in a VolleyError so onError sees
            // the same type as a network failure, and nothing is sent.
            onError.onError(new VolleyError(e));
            return;
        }
        newRequest().setUrl(buildUrl(StringDecoder.decode(""))).setBody(body).setMethod(Request.Method.POST)
                .setSuccessCallback(onSuccess).setCompletion(onError).build().execute();
    }
}
