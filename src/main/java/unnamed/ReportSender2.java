/*
 * Builds a five-field JSON body from the report arguments and posts it with BaseApiClient's
 * request builder, passing both outcomes to the caller's callbacks. The field names, base URL and
 * path come from StringDecoder at call time.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

/** Sends one ad report (its type and four values) to the SDK's report service. */
public class ReportSender2 extends BaseApiClient {

    public ReportSender2(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    public void sendEvent(int type, String arg, String value, String extra, String detail,
                          Callbacks2.JsonCallback<JSONObject> onSuccess, Callbacks2.CompletionCallback onError) {
        JSONObject body = new JSONObject();
        try {
            body.put(StringDecoder.decode(""), type);
            // org.json's put removes the key when the value is null, so a null arg, value, extra
            // or detail is simply left out of the body.
            body.put(StringDecoder.decode(""), arg);
            body.put(StringDecoder.decode(""), value);
            body.put(StringDecoder.decode(""), extra);
            body.put(StringDecoder.decode(""), detail);
        } catch (JSONException e) {
            // A JSONException is wrapped in a VolleyError and reported through onError, and no
            // request is sent.
            onError.onError(new VolleyError(e));
            return;
        }
        newRequest().setUrl(buildUrl(StringDecoder.decode(""))).setBody(body).setMethod(Request.Method.POST)
                .setSuccessCallback(onSuccess).setCompletion(onError).build().execute();
    }
}
