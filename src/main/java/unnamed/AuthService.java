/*
 * Each public call sends one POST through the private post helper. The helper makes the path into
 * a signed URL with BaseApiClient.buildUrl, sends a JSON object body, and passes the caller's
 * callbacks along. requestAuth, requestBind and verify send the same two-field body from params
 * and differ only in the path. verify does not wait for an answer: both of its callbacks are
 * empty.
 */
package unnamed;

import com.android.volley.Request;
import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The SDK server's Alipay account service: the signed auth request, the auth-code exchange, the
 * account binding and the pay-result check.
 */
public class AuthService extends BaseApiClient {

    private static final String PATH_AUTH_INFO = StringDecoder.decode("");
    private static final String PATH_AUTH = StringDecoder.decode("");
    private static final String PATH_BIND = StringDecoder.decode("");
    private static final String PATH_VERIFY = StringDecoder.decode("");

    public AuthService(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode("");
    }

    /** The server-signed auth request (its order info and partner id). */
    public void fetchUserInfo(Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback) {
        post(PATH_AUTH_INFO, new JSONObject(), callback, errCallback);
    }

    /** Exchanges the auth code of the user's account for the binding. */
    public void requestAuth(String authCode, String userId, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback) {
        // The body holds authCode and then userId, under the two keys that params uses.
        post(PATH_AUTH, params(authCode, userId), callback, errCallback);
    }

    /** Asks the server for the auth code of an account the platform named without a user id. */
    public void requestBind(String partnerId, String aliUserId, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback) {
        post(PATH_BIND, params(partnerId, aliUserId), callback, errCallback);
    }

    /** Hands a pay result the platform did not confirm to the server for its check. */
    public void verify(String payResult, String partnerId) {
        post(PATH_VERIFY, params(payResult, partnerId), response -> { }, error -> { });
    }

    /**
     * A JSONException from put is swallowed, so the request still goes out with whatever fields
     * were stored.
     */
    private static JSONObject params(String first, String second) {
        JSONObject params = new JSONObject();
        try {
            params.put(StringDecoder.decode(""), first);
            params.put(StringDecoder.decode(""), second);
        } catch (JSONException ignored) {
        }
        return params;
    }

    private void post(String path, JSONObject params, Callbacks2.JsonCallback<JSONObject> callback, Callbacks2.ErrorCallback errCallback) {
        // The cast needs newRequest's builder to produce an ApiRequest. setCompletion takes the
        // error callback, so failures reach errCallback.
        ApiRequest request = (ApiRequest) newRequest()
                .setUrl(buildUrl(path))
                .setBody(params)
                .setSuccessCallback(callback)
                .setCompletion(errCallback)
                .setMethod(Request.Method.POST)
                .build();
        // execute only queues the request; the callbacks fire later, after post has returned.
        request.execute();
    }
}
