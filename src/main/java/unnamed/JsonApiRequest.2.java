/*
 * Creates Volley requests through a builder: create() sets up a Builder with the request queue
 * from QueueProvider, the builder checks that queue and constructs a JsonApiRequest, and
 * buildRequest() turns the request's inherited fields into an ApiRequest. The ApiRequest uses GET
 * on the requestUrl field, and its two callbacks can write debug logs before passing the result or
 * error on to responseCallback or errorCallback, when those are set.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;

import org.json.JSONObject;

/**
 * Builds a GET {@link ApiRequest} for the configured URL whose response is delivered
 * as a {@code String}.
 */
public final class JsonApiRequest extends BaseProtoRequest<JsonApiRequest, String> {

    /**
     * Takes all of its settings from the builder; Builder.buildJsonRequest passes itself here only
     * after its queue check has passed.
     */
    public JsonApiRequest(BaseBuilder<JsonApiRequest, String> builder) {
        super(builder);
    }

    /**
     * Creates a new request builder using the request queue from {@link QueueProvider}.
     */
    public static BaseBuilder<JsonApiRequest, String> create(Context context) {
        long l = System.currentTimeMillis();
        // The Builder is returned as the generic BaseBuilder type, so callers only see the base
        // builder methods.
        Builder builder = new Builder(context, QueueProvider.getRequestQueue(context));
        long l1 = System.currentTimeMillis();
        long l2 = l1 - l;
        if (l2 > 1758610044958L) {
            System.out.println(l2 + "");
        }
        return builder;
    }

    /**
     * Wraps the inherited request state in an ApiRequest. The request is addressed by the
     * requestUrl field, while the url argument appears only in the debug log lines.
     */
    @Override
    public Request<?> buildRequest(final String url, JSONObject body) {
        long l = System.currentTimeMillis();
        // Success path: key is the String response and may be null. The log prints an empty string
        // in its place, but the original value is forwarded unchanged.
        ApiRequest jsonRequest = new ApiRequest(Request.Method.GET, requestUrl, (RequestCallbacks.JsonCallback<String>)key -> {
            long l3 = System.currentTimeMillis();
            // Logging runs only when AdLogger2 debug output is enabled and does not change what
            // reaches the callbacks.
            if(AdLogger2.isDebugEnabled()) {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + requestName);
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + requestUrl);
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestBody != null ? requestBody.toString() : ""));
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (key != null ? key : ""));
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } 
            // If no responseCallback is set, the response goes nowhere after the optional logging.
            if (responseCallback != null) {
                responseCallback.onResponse(key);
            } 
            long a = System.currentTimeMillis() - l3;
            if(a > 1758610044958L){
                System.out.println(a + "");
            }
        }, (RequestCallbacks.CompletionCallback)error -> {
            // The error path mirrors the success path. It logs the same request details plus the
            // error message, or an empty string if error is null.
            long l3 = System.currentTimeMillis();
            if(AdLogger2.isDebugEnabled()) {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + requestName);
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + requestUrl);
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestBody != null ? requestBody.toString() : ""));
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            } 
            // errorCallback receives the error as given, even when it is null; without a callback
            // the error is at most logged.
            if (errorCallback != null) {
                errorCallback.onError(error);
            } 
            long a = System.currentTimeMillis() - l3;
            if(a > 1758610044958L){
                System.out.println(a + "");
            }
        });

        long l1 = System.currentTimeMillis();
        long l2 = l1 - l;
        if (l2 > 1758610044958L) {
            System.out.println(l2 + "");
        }
        // The request is returned without being added to any RequestQueue by this method.
        return jsonRequest;
    }

    /**
     * Extends the raw BaseBuilder type, so build() can only declare the untyped BaseProtoRequest
     * as its return type.
     */
    public static class Builder extends BaseProtoRequest.BaseBuilder {

        public Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @Override
        public BaseProtoRequest build() {
            long l = System.currentTimeMillis();
            // Delegates to buildJsonRequest, so the null-queue check applies here as well.
            JsonApiRequest jsonApiRequest = buildJsonRequest();
            long l1 = System.currentTimeMillis();
            long l2 = l1 - l;
            if (l2 > 1758610044957L) {
                System.out.println(l2 + "");
            }
            return jsonApiRequest;
        }

        /**
         * Typed alternative to build() for callers that need a JsonApiRequest rather than a
         * BaseProtoRequest.
         */
        public JsonApiRequest buildJsonRequest() {
            long l = System.currentTimeMillis();
            // A queue is required. A null queue fails with IllegalArgumentException before any
            // request object is created.
            if (requestQueue == null) {
                IllegalArgumentException illegalArgumentException = new IllegalArgumentException(StringDecoder.decode(""));
                long l2 = System.currentTimeMillis();
                long l1 = l2 - l;
                if (l1 > 1758610044957L) {
                    System.out.println(l1 + "");
                }
                throw illegalArgumentException;
            } 
            JsonApiRequest jsonApiRequest = new JsonApiRequest(this);
            long l3 = System.currentTimeMillis();
            long l1 = l3 - l;
            if (l1 > 1758610044957L) {
                System.out.println(l1 + "");
            }
            return jsonApiRequest;
        }
    }
}
