/*
 * Reads the response body as text, decrypts it unless the request asked for raw JSON, parses it,
 * and posts the resulting object to the success listener on the main thread. The Builder validates
 * its settings before it builds.
 */
package unnamed;

import android.content.Context;

import com.talratra.guang.convert.Convert;

import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The SDK's JSON request: an {@link ApiRequest} whose response is the server's JSON (decrypted when
 * it comes encrypted), handed whole to the success callback on the main thread.
 */
public class ApiClient3 extends ApiRequest<JSONObject> {

    public ApiClient3(Builder builder) {
        super(builder);
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    @Override
    public void parseResponse(ResponseBody body, JSONObject requestBody, Callbacks2.JsonCallback<JSONObject> successListener,
                              Callbacks2.CompletionCallback errorListener) throws Throwable {
        String text = body.string();
        // When decryption gives null, the original text is parsed instead, so an unencrypted body
        // still parses.
        String plain = rawJson ? null : Convert.decrypt(text);
        // A body that is not valid JSON throws out of parseResponse; errorListener is not called
        // here.
        JSONObject response = new JSONObject(plain != null ? plain : text);
        // The parsed object is handed over whole, with no field picked out.
        AsyncExecutor2.runOnMain(() -> successListener.onSuccess(response));
    }

    public static class Builder extends ApiRequest.Builder<JSONObject, Builder> {

        public Builder(Context context) {
            super(context, null);
        }

        @Override
        public BaseProtoRequest build() {
            validate();
            return new ApiClient3(this);
        }
    }
}
