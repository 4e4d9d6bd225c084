/*
 * A singleton API client built on BaseApiClient from the application context, so it holds no
 * Activity. request posts an empty JSON object and turns the reply into an AdConfig2 with
 * fastjson. A null reply or a null parse result reaches the callback's onFail, as does a request
 * error, with its message.
 */
package unnamed;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;

import org.json.JSONObject;

/** Asks the SDK server for the ad show config ({@link AdConfig2}). */
public class ConfigClient extends BaseApiClient {

    /**
     * Volatile for the double-checked locking in getInstance; the first caller's context fixes the
     * instance for the whole process, and later contexts are ignored.
     */
    private static volatile ConfigClient instance;

    private ConfigClient(Context context) {
        super(context);
    }

    public static ConfigClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ConfigClient.class) {
                if (instance == null) {
                    instance = new ConfigClient(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    /** Hands the parsed config to the callback's onSuccess, or the reason to its onFail. */
    public void request(BidCallback<AdConfig2> callback) {
        Callbacks2.JsonCallback<JSONObject> onSuccess = response -> {
            AdConfig2 config = response != null ? JSON.parseObject(response.toString(), AdConfig2.class) : null;
            if (config != null) {
                callback.onSuccess(config);
            } else {
                callback.onFail(StringDecoder.decode(""));
            }
        };
        newRequest().setUrl(buildUrl(StringDecoder.decode(""))).setBody(new JSONObject()).setMethod(Request.Method.POST)
                .setSuccessCallback(onSuccess).setCompletion(error -> callback.onFail(error.getMessage())).build().execute();
    }
}
