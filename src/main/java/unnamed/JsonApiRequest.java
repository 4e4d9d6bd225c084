/*
 * Sends a Volley request whose JSON parameters are encrypted into the body, then turns the
 * server's reply into a success text or an error. A Builder collects context, queue, url and
 * params, and createRequest wraps the caller's callbacks into an ApiRequest with a retry policy.
 * ApiRequest decrypts the raw bytes in parseNetworkResponse. handleResponseString then parses the
 * envelope off the main thread and compares its code with successCode. It delivers either the info
 * text or a server error back on the main thread, where the String listener parses that text into
 * a JSONObject for the caller.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.talratra.guang.base.net.YGServerError;
import com.talratra.guang.convert.Convert;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonApiRequest extends BaseProtoRequest<JsonApiRequest, JSONObject> {

    /**
     * The envelope code treated as success; the constructor always sets it to
     * DEFAULT_SUCCESS_CODE, which is 0.
     */
    private final int successCode;
    /**
     * Forwarded to ApiRequest, where it only controls whether response bytes are decrypted; the
     * request body is encrypted either way.
     */
    private boolean encrypted;

    public JsonApiRequest(final BaseBuilder<JsonApiRequest, JSONObject> builder) {
        super(builder);
        successCode = ApiRequest.DEFAULT_SUCCESS_CODE;
        encrypted = true;
    }

    /**
     * The builder is bound to the queue from QueueProvider, so requests built here go to that
     * shared queue.
     */
    public static BaseProtoRequest.BaseBuilder<JsonApiRequest, JSONObject> newBuilder(Context context) {
        Builder builder = new Builder(context, QueueProvider.getQueue(context));
        return builder;
    }

    /**
     * The url argument is not the target address: it is handed to ApiRequest as its payload, which
     * later becomes a header value, while the field this.url is the address actually requested.
     */
    @Override
    public Request<?> createRequest(String url, final JSONObject params) {
        // Forwards failures to the outer errorListener, read when the callback runs rather than
        // when it is created; a null listener drops the error after logging.
        Callbacks2.CompletionCallback errorListener = e -> {
            if (AdLogger2.isDebug()) {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + JsonApiRequest.this.url);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + ((paramsObject != null) ? paramsObject.toString() : ""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + ((e != null) ? e.getMessage() : ""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (JsonApiRequest.this.errorListener != null) {
                JsonApiRequest.this.errorListener.onError(e);
            }
        };
        // Receives the final JSONObject from ApiRequest and hands it to callback if one is set.
        Callbacks2.JsonCallback<JSONObject> jsonListener = response -> {
            if (AdLogger2.isDebug()) {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + JsonApiRequest.this.url);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + ((paramsObject != null) ? paramsObject.toString() : ""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + ((response != null) ? response.toString() : ""));
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (callback != null) {
                callback.onSuccess(response);
            }
        };
        Request<String> request = new ApiRequest(method, JsonApiRequest.this.url, params, url, encrypted, jsonListener, errorListener, successCode);

        if (null != retryPolicy) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // Without a caller policy, Volley's DefaultRetryPolicy allows one retry with a 10000
            // ms first timeout; with multiplier 1.0 the timeout grows by itself, so the retry
            // waits 20000 ms.
            request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        }

        if (AdLogger2.isDebug()) {
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + JsonApiRequest.this.url);
            // When both parameter forms exist, paramsArray is the one logged.
            if (paramsArray != null) {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + paramsArray.toString());
            } else {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + ((paramsObject != null) ? paramsObject.toString() : ""));
            }
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        return request;
    }


    /**
     * Volley request typed as String, so a JSON envelope can be checked before the caller ever
     * sees an object.
     */
    public static class ApiRequest extends JsonRequest<String> {

        /**
         * Compared against the envelope's code, which optInt reads as 0 when the key is missing,
         * so a reply without a code counts as success by default.
         */
        public static final int DEFAULT_SUCCESS_CODE = 0;
        private boolean encrypted;
        /**
         * Header value sent by getHeaders. If it parses as JSON, the constructor strips one key
         * from it first.
         */
        private String payload;
        private int successCode = DEFAULT_SUCCESS_CODE;

        /**
         * params must be non-null because its toString is encrypted for the body. The String
         * listener here is what super.deliverResponse eventually reaches.
         */
        public ApiRequest(int method, String url, JSONObject params, String payload, boolean encrypted,
                          final Callbacks2.JsonCallback<JSONObject> jsonCallback,
                          final Callbacks2.CompletionCallback errorCallback, int successCode) {
            super(method, url, Convert.encrypt(params.toString()), new Callbacks2.JsonCallback<String>() {
                @Override
                public void onSuccess(final String response) {
                    // Parse off the calling thread, then deliver on the main thread
                    AsyncExecutor.execute(() -> {
                        // A reply that is not a JSON object ends with jo null and the exception
                        // kept, so only one of the two branches below can fire.
                        JSONObject jo = null;
                        JSONException jsonException = null;
                        try {
                            jo = new JSONObject(response);
                        } catch (JSONException e) {
                            jsonException = e;
                        }
                        final JSONException finalError = jsonException;
                        final JSONObject finalJo = jo;
                        AsyncExecutor2.runOnMain(() -> {
                            // If parsing failed but errorCallback is null, neither branch runs and
                            // the caller gets no result at all.
                            if (finalError != null && errorCallback != null) {
                                errorCallback.onError(new VolleyError(finalError));
                            } else if (jsonCallback != null && finalJo != null) {
                                jsonCallback.onSuccess(finalJo);
                            }
                        });
                    });
                }
            }, errorCallback);
            this.encrypted = encrypted;
            if (AdLogger2.isDebug()) {
                AdLogger2.debug(StringDecoder.decode(""), StringDecoder.decode("") + Convert.encrypt(params.toString()));
            }
            this.successCode = successCode;
            this.payload = payload;
            // A payload that is not valid JSON throws here and is kept unchanged; only a parseable
            // one with the key is re-serialized.
            try {
                JSONObject jo = new JSONObject(this.payload);
                if (jo.has(StringDecoder.decode(""))) {
                    jo.remove(StringDecoder.decode(""));
                    this.payload = jo.toString();
                }
            } catch (JSONException e) {
            }
        }

        /**
         * Volley calls this after parseNetworkResponse succeeds; it is rerouted so the envelope is
         * checked before the listener sees anything.
         */
        @Override
        public void deliverResponse(String response) {
            handleResponseString(response);
        }

        /**
         * Handles the response string by processing it and delivering the final result.
         *
         * @param s the response string to be handled
         */
        public void handleResponseString(final String s) {
            AdLogger2.info(StringDecoder.decode(""),
                    StringDecoder.decode("") + s + StringDecoder.decode("") + getUrl());
            // A null text, which parseNetworkResponse yields for an empty encrypted body, skips
            // parsing and delivers a fixed decoded default instead.
            if (s == null) {
                super.deliverResponse(StringDecoder.decode(""));
                return;
            }
            AsyncExecutor.execute(() -> {
                try {
                    final JSONObject jo = new JSONObject(s);
                    // For example, with successCode 0 a reply carrying code 0, or no code, takes
                    // the success branch; code 5 becomes a YGServerError with code 5 and the info
                    // as message.
                    int errorCode = jo.optInt(StringDecoder.decode(""));
                    if (errorCode == successCode) {
                        final String info = jo.optString(StringDecoder.decode(""));
                        AsyncExecutor2.runOnMain(() -> deliverText(info));
                    } else {
                        // Deliver error
                        final String info = jo.optString(StringDecoder.decode(""));
                        final YGServerError error = new YGServerError();
                        error.setErrorCode(errorCode);
                        error.setMessage(info);
                        AsyncExecutor2.runOnMain(() -> handleServerError(error));
                    }
                } catch (final Exception e) {
                    if (AdLogger2.isDebug()) {
                        e.printStackTrace();
                    }
                    AsyncExecutor2.runOnMain(() -> handleParseException(e));
                }
            });
        }

        private void deliverText(final String s) {
            // Null, empty or one decoded sentinel value are all replaced by the same decoded
            // default, so the listener never receives an empty string.
            if (null == s || StringDecoder.decode("").equals(s) || "".equals(s)) {
                super.deliverResponse(StringDecoder.decode(""));
            } else {
                super.deliverResponse(s);
            }
        }

        private void handleParseException(Exception e) {
            final ParseError parseError = new ParseError(e);
            // Copies the original trace so the ParseError points at where parsing failed, not
            // where it was wrapped.
            parseError.setStackTrace(e.getStackTrace());
            deliverError(parseError);
        }

        private void handleServerError(YGServerError error) {
            // Goes through Volley's deliverError, reaching the errorCallback given to the
            // constructor.
            deliverError(error);
        }

        @Override
        public Response<String> parseNetworkResponse(NetworkResponse response) {
            Response<String> result;
            try {
                String str;
                if (encrypted) {
                    str = Convert.decrypt(new String(response.data));
                    // 因为返回的data可能是正常的json。此时无法解密返回null，兼容这种情况。
                    if (response.data.length > 0 && null == str) {
                        str = new String(response.data);
                    }
                } else {
                    str = new String(response.data);
                }

                // new String uses the platform default charset, and cache headers come from the
                // HTTP response as usual.
                result = Response.success(str,
                        HttpHeaderParser.parseCacheHeaders(response));
            } catch (Exception e) {
                // Any failure from decryption or decoding becomes a ParseError response, which
                // Volley routes to the error listener.
                Response<String> errorResult = Response.error(new ParseError(e));
                return errorResult;
            }
            return result;
        }

        @Override
        public Map<String, String> getHeaders() throws AuthFailureError {
            // A non-empty payload yields a map with only that one header, so the superclass
            // headers are dropped in that case.
            if (!TextUtils.isEmpty(payload)) {
                Map<String, String> headers = new HashMap<>();
                headers.put(StringDecoder.decode(""), payload);
                return headers;
            }
            Map<String, String> headers = super.getHeaders();
            return headers;
        }

        @Override
        public String getBodyContentType() {
            String contentType = StringDecoder.decode("");
            return contentType;
        }
    }

    /**
     * Fills defaults and validates before constructing; build and buildRequest produce the same
     * request.
     */
    public static class Builder extends BaseProtoRequest.BaseBuilder<JsonApiRequest, JSONObject> {

        public Builder(final Context context, final RequestQueue queue) {
            super(context, queue);
        }

        @Override
        public BaseProtoRequest build() {
            JsonApiRequest request = buildRequest();
            return request;
        }

        public JsonApiRequest buildRequest() {
            // A missing params becomes an empty object, so ApiRequest's params.toString cannot hit
            // a null.
            if (params == null) {
                params = new JSONObject();
            }
            // url is the only required field; building without it throws at once instead of
            // failing later in Volley.
            if (url == null) {
                IllegalArgumentException e = new IllegalArgumentException(StringDecoder.decode(""));
                throw e;
            }
            JsonApiRequest request = new JsonApiRequest(this);
            return request;
        }
    }
}
