/*
 * Builds a JSON-bodied Volley request and passes its outcome to listeners. The nested Builder puts
 * the URL, method, body, retry settings and error callback into an ApiClient.RequestBuilder, and
 * keeps the two success listeners itself. build() hands the Builder to the constructor.
 * createRequest wraps the settings in a JsonBodyRequest whose response and error lambdas lead to
 * onSuccess and onError. On success, the response listener gets the params cached by buildParams
 * and the success listener gets the server reply; errors go only to the request builder's error
 * handler.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

public final class ApiJsonRequest extends ApiClient {

    /**
     * Both listeners are copied from the Builder once, at construction, so setting a listener on
     * the Builder after build() does not change this instance.
     */
    private final Callbacks2.JsonCallback<JSONObject> successListener;
    private final Callbacks2.JsonCallback<JSONObject> responseListener;
    /**
     * Holds the params from the last buildParams call, not a server reply, and stays null until
     * buildParams runs.
     */
    private JSONObject cachedResponse;

    public ApiJsonRequest(Builder builder) {
        super(Builder.getQueue(builder));
        successListener = Builder.getSuccessListener(builder);
        responseListener = Builder.getResponseListener(builder);
        // Hands the built params to the response listener, then the response to the success listener.
        this.callback = new Callbacks2.JsonCallback<JSONObject>() {

            // Either listener may be null and is then skipped; when both are set, the response
            // listener runs first.
            void handleSuccess(JSONObject response) {
                if (getResponseListener(ApiJsonRequest.this) != null) {
                    getResponseListener(ApiJsonRequest.this).onSuccess(getCachedResponse(ApiJsonRequest.this));
                }
                if (getSuccessListener(ApiJsonRequest.this) != null) {
                    getSuccessListener(ApiJsonRequest.this).onSuccess(response);
                }
            }

            @Override
            public void onSuccess(JSONObject response) {
                handleSuccess(response);
            }

        };
    }

    /**
     * These static accessors let the anonymous callback read private fields; they return the raw
     * JsonCallback type, so callers lose the JSONObject type argument.
     */
    public static Callbacks2.JsonCallback getSuccessListener(ApiJsonRequest request) {
        return request.successListener;
    }

    public static JSONObject getCachedResponse(ApiJsonRequest request) {
        return request.cachedResponse;
    }

    public static Callbacks2.JsonCallback getResponseListener(ApiJsonRequest request) {
        return request.responseListener;
    }

    @Override
    public Request<?> createRequest(String requestUrl, JSONObject jsonObject) {
        // The lambdas capture requestUrl, so each reply or error is logged against the URL this
        // request was created with, while the url field is passed to the request separately.
        Request<JSONObject> request = new JsonBodyRequest(retryCount, url, jsonObject, requestUrl,
                response -> onSuccess(requestUrl, response),
                error -> onError(requestUrl, error),
                method);
        // A policy set through the Builder wins; otherwise each created request gets a new
        // RequestRetryPolicy built from 30000, 0 and 1f.
        if (retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            request.setRetryPolicy(new RequestRetryPolicy(
                    30000,
                    0,
                    1f));
        }
        // These log calls run on every createRequest, while those in onSuccess and onError run
        // only when AdLogger2.isEnabled() is true.
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + retryCount);
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
        // When an array body is set it is logged in place of the object body; with neither set, no
        // body text is logged.
        if (paramsArray != null) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + paramsArray.toString());
        } else {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (paramsObject != null ? paramsObject.toString() : ""));
        }
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + requestUrl);
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        return request;
    }

    @Override
    public JSONObject buildParams() {
        // The assignment caches the params so that handleSuccess can pass them to the response
        // listener when the reply arrives. If this is not called before the request completes,
        // that listener receives null.
        return cachedResponse = super.buildParams();
    }

    /**
     * The url parameter is the request URL captured in createRequest and hides the field, so
     * this.url is used to log the configured URL.
     */
    private void onSuccess(String url, JSONObject response) {
        if (AdLogger2.isEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + retryCount);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (paramsObject != null ? paramsObject.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Forwards to the callback built in the constructor, which calls the two listeners.
        if (this.callback != null) this.callback.onSuccess(response);
    }

    private void onError(String url, VolleyError error) {
        if (AdLogger2.isEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + retryCount);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + this.url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (paramsObject != null ? paramsObject.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        // Errors skip both success listeners and reach only the inherited requestBuilder; when it
        // is null, nothing is notified.
        if (this.requestBuilder != null) this.requestBuilder.onError(error);
    }

    /**
     * Route settings go into the RequestBuilder created from the Context, while the listeners stay
     * here until build() copies them. Each setter returns this for chaining.
     */
    public static class Builder {
        private Callbacks2.JsonCallback<JSONObject> responseListener;
        private Callbacks2.JsonCallback<JSONObject> successListener;
        private final ApiClient.RequestBuilder requestQueue;

        public Builder(Context context) {
            this.requestQueue = ApiClient.createBuilder(context);
        }

        public static ApiClient.RequestBuilder getQueue(Builder builder) {
            return builder.requestQueue;
        }

        public static Callbacks2.JsonCallback getResponseListener(Builder builder) {
            return builder.responseListener;
        }

        public static Callbacks2.JsonCallback getSuccessListener(Builder builder) {
            return builder.successListener;
        }

        /**
         * Installs the error callback on the request builder rather than setting a queue.
         */
        public Builder setQueue(Callbacks2.ErrorCallback errorListener) {
            requestQueue.setCallback(errorListener);
            return this;
        }

        public Builder setMethod(int method) {
            requestQueue.setMethod(method);
            return this;
        }

        /**
         * Sets the retry count, which createRequest passes to JsonBodyRequest and logs.
         */
        public Builder setPriority(int retryCount) {
            requestQueue.setRetryCount(retryCount);
            return this;
        }

        public Builder setResponseListener(Callbacks2.JsonCallback<JSONObject> response) {
            responseListener = response;
            return this;
        }

        public Builder setRetryPolicy(RequestRetryPolicy retryPolicy) {
            requestQueue.setRetryPolicy(retryPolicy);
            return this;
        }

        public Builder setBodyArray(JSONArray paramsArray) {
            requestQueue.setParamsArray(paramsArray);
            return this;
        }

        public Builder setUrl(String url) {
            requestQueue.setUrl(url);
            return this;
        }

        public Builder setBody(JSONObject paramsObject) {
            requestQueue.setParams(paramsObject);
            return this;
        }


        public Builder setSuccessListener(Callbacks2.JsonCallback<JSONObject> success) {
            successListener = success;
            return this;
        }

        /**
         * Each call creates a new ApiJsonRequest and takes the listeners as they are at that
         * moment.
         */
        public ApiJsonRequest build() {
            return new ApiJsonRequest(this);
        }
    }


}
