/*
 * Sends small JSON objects by POST to a URL from buildUrl, wiring a success callback and a
 * completion callback into a request built through ApiClient3. Both post methods follow the same
 * steps: fill the body, configure the request with a 15000 ms timeout and one retry, then execute
 * it. A JSONException while filling the body is sent to the completion callback, and no request is
 * made.
 */
package unnamed;

import com.android.volley.Request;
import android.content.Context;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public class TokenApiClient extends BaseApiClient {
    public TokenApiClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // The URL is decoded again on every call rather than stored.
        String result = StringDecoder.decode("");

        return result;
    }

    public void postValue(String value, Callbacks2.JsonCallback<JSONObject> jsonCallback, Callbacks2.CompletionCallback completionCallback) {
        String url = this.buildUrl(StringDecoder.decode(""));
        JSONObject body = new JSONObject();

        try {
            // The body holds a single field carrying the caller's value under the decoded key.
            body.put(StringDecoder.decode(""), value);
            ((ApiRequest) ApiClient3.create(AppCore.getAppContext())
                    .setUrl(url)
                    .setBody(body)
                    .setSuccessCallback(jsonCallback)
                    .setCompletion(completionCallback)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy((new RequestRetryPolicy(15000, 1, 1.0F))).build()).execute();
        } catch (JSONException e) {
            // The null check lets callers omit the completion callback, in which case the error is
            // dropped without notice.
            if (completionCallback != null) {
                completionCallback.onError(new VolleyError(e));
            }
        }

    }

    @Override
    public String getServerAddress() {
        // Returns the device OS version reported by DeviceParams.
        String result = DeviceParams.getOsVersion();

        return result;
    }

    public void postJsonPair(String first, String second, Callbacks2.JsonCallback<JSONObject> jsonCallback, Callbacks2.CompletionCallback completionCallback) {
        String url = this.buildUrl(StringDecoder.decode(""));
        JSONObject body = new JSONObject();

        try {
            body.put(StringDecoder.decode(""), first);
            // Keys are added in order, so if both decoded keys were equal, the second value would
            // replace the first.
            body.put(StringDecoder.decode(""), second);
            ((ApiRequest) ApiClient3.create(AppCore.getAppContext())
                    .setUrl(url)
                    .setBody(body)
                    .setSuccessCallback(jsonCallback)
                    .setCompletion(completionCallback)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy((new RequestRetryPolicy(15000, 1, 1.0F))).build()).execute();
        } catch (JSONException e) {
            if (completionCallback != null) {
                // Reaching here means nothing was sent, so this error is the caller's only signal.
                completionCallback.onError(new VolleyError(e));
            }
        }

    }
}
