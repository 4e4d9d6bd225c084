/*
 * Uses BaseApiClient's request builder for three POST calls to a service whose base URL, paths and
 * body keys are decoded at call time. fetch sends an empty body and hands both outcomes to the
 * caller. The two send methods post a small body and attach no callbacks.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;

import org.json.JSONException;
import org.json.JSONObject;

/** The SDK's sync service: fetches the sync config and reports error codes and statuses to it. */
public class RemoteConfigClient extends BaseApiClient {

    public RemoteConfigClient(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    public void fetch(Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError) {
        // The empty JSONObject still goes out as the POST body.
        newRequest().setUrl(buildUrl(StringDecoder.decode(""))).setBody(new JSONObject()).setMethod(Request.Method.POST)
                .setSuccessCallback(onSuccess).setCompletion(onError).build().execute();
    }

    /** Reports an error code with the event it came from; the answer is not waited for. */
    public void sendWithId(int code, String eventName) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), code);
            body.put(StringDecoder.decode(""), eventName);
        } catch (JSONException e) {
            // A JSONException drops the report silently, and no request is sent.
            return;
        }
        // No success or completion callback is set, so nothing here learns how the request ended.
        newRequest().setUrl(buildUrl(StringDecoder.decode(""))).setBody(body).setMethod(Request.Method.POST).build().execute();
    }

    /** Reports a status code; the answer is not waited for. */
    public void sendStatus(int code) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), code);
        } catch (JSONException e) {
            return;
        }
        newRequest().setUrl(buildUrl(StringDecoder.decode(""))).setBody(body).setMethod(Request.Method.POST).build().execute();
    }
}
