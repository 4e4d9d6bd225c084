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
        long start = System.currentTimeMillis();
        String result = StringDecoder.decode("");

        long now = System.currentTimeMillis();
        if (now - start > 1758610041806L) {
            System.out.println(now - start + "");
        }

        return result;
    }

    public void postValue(String value, Callbacks2.JsonCallback<JSONObject> jsonCallback, Callbacks2.CompletionCallback completionCallback) {
        long start = System.currentTimeMillis();
        String url = this.buildUrl(StringDecoder.decode(""));
        JSONObject body = new JSONObject();

        try {
            body.put(StringDecoder.decode(""), value);
            ((ApiRequest) ApiClient3.create(AppCore.getAppContext())
                    .setUrl(url)
                    .setBody(body)
                    .setSuccessCallback(jsonCallback)
                    .setCompletion(completionCallback)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy((new RequestRetryPolicy(15000, 1, 1.0F))).build()).execute();
        } catch (JSONException e) {
            if (completionCallback != null) {
                completionCallback.onError(new VolleyError(e));
            }
        }

        long now = System.currentTimeMillis();
        if (now - start > 1758610041806L) {
            System.out.println(now - start + "");
        }

    }

    @Override
    public String getServerAddress() {
        long start = System.currentTimeMillis();
        String result = DeviceParams.getOsVersion();

        long now = System.currentTimeMillis();
        if (now - start > 1758610041806L) {
            System.out.println(now - start + "");
        }

        return result;
    }

    public void postJsonPair(String first, String second, Callbacks2.JsonCallback<JSONObject> jsonCallback, Callbacks2.CompletionCallback completionCallback) {
        long start = System.currentTimeMillis();
        String url = this.buildUrl(StringDecoder.decode(""));
        JSONObject body = new JSONObject();

        try {
            body.put(StringDecoder.decode(""), first);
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
                completionCallback.onError(new VolleyError(e));
            }
        }

        long now = System.currentTimeMillis();
        if (now - start > 1758610041806L) {
            System.out.println(now - start + "");
        }

    }
}
