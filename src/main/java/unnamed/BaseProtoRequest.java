/*
 * A builder collects the method, URL, body, retry policy and callbacks, and the request's
 * constructor copies them into final fields. execute builds the header value and the wrapped body,
 * lets the subclass's createRequest make the Volley request, and adds it to the builder's queue. A
 * throw while building or queueing goes to the error listener through NetworkHelper, not to the
 * caller. requestMode is the only field not taken from the builder.
 */
package unnamed;

import android.content.Context;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base of the SDK's requests ({@link ApiRequest}, {@link ProtoRequest}, {@link ProtoRequest2},
 * {@link JsonApiRequest}): what a builder collects (method, url, params, retry policy, callbacks),
 * the common signed header value and body, and the Volley send path.
 *
 * @param <R> the request type
 * @param <T> the type handed to the success callback
 */
public abstract class BaseProtoRequest<R extends BaseProtoRequest<R, T>, T> {

    protected final Context context;
    protected final RequestQueue requestQueue;
    protected final int method;
    protected final String url;
    protected final JSONObject paramsObject;
    protected final JSONArray paramsArray;
    /**
     * Null unless the builder's setRetryPolicy or setRetries was called.
     */
    protected final DefaultRetryPolicy retryPolicy;
    protected final Callbacks2.JsonCallback<T> callback;
    protected final Callbacks2.CompletionCallback errorListener;
    protected int requestMode;

    protected BaseProtoRequest(BaseBuilder<R, T> builder) {
        this.context = builder.context;
        this.requestQueue = builder.requestQueue;
        this.method = builder.method;
        this.url = builder.url;
        this.paramsObject = builder.params;
        this.paramsArray = builder.paramsArray;
        this.retryPolicy = builder.retryPolicy;
        this.callback = builder.callback;
        this.errorListener = builder.errorListener;
    }

    /** The Volley request that carries this one; {@code header} is {@link #buildHeaderValue}. */
    public abstract Request<?> createRequest(String header, JSONObject params);

    /** Sends the request through the Volley queue (which calls back on the main thread). */
    public void execute() {
        try {
            // The header and body are both built before createRequest, and the request is queued
            // only after that, so a throw in any step leaves nothing queued.
            requestQueue.add(createRequest(buildHeaderValue(false), getBody()));
        } catch (Throwable e) {
            // Catches every Throwable from the steps above, so failures in building or queueing
            // reach errorListener instead of the caller.
            NetworkHelper.deliverThrowable(errorListener, e);
        }
    }

    /** The body: the params array wrapped in an object when there is one, else the params object wrapped. */
    public JSONObject getBody() {
        // An empty array counts as absent: with paramsArray [], the params object is wrapped
        // instead, and it is null if setBody was never called.
        if (paramsArray != null && paramsArray.length() > 0) {
            return DeviceParams.wrapArray(paramsArray);
        }
        return DeviceParams.wrapInObject(paramsObject);
    }

    /** The common device parameters, encoded for a GET or a POST and signed, as one string. */
    public String buildHeaderValue(boolean isGet) throws JSONException {
        // Steps: the device JSON is encoded as a whole for GET or POST, stored back into the same
        // object under one key, signed in place, and turned into a string. The encoding is taken
        // before the put, so it covers only the device fields.
        JSONObject param = DeviceParams.buildDeviceJson(context);
        String encoded = isGet ? Convert.encodeGet(param) : Convert.encodePost(param);
        param.put(StringDecoder.decode(""), encoded);
        SignHelper.sign(param);
        return param.toString();
    }

    /**
     * Collects a request's parts. Each concrete builder makes its request in one of
     * {@link #build()}, {@link #build2()} or {@link #build3()}; the others hand on to it.
     */
    public abstract static class BaseBuilder<R extends BaseProtoRequest<R, T>, T> {
        protected final Context context;
        protected final RequestQueue requestQueue;
        /**
         * GET unless setMethod changes it.
         */
        protected int method = Request.Method.GET;
        protected String url;
        protected JSONObject params;
        protected JSONArray paramsArray;
        protected DefaultRetryPolicy retryPolicy;
        protected Callbacks2.JsonCallback<T> callback;
        protected Callbacks2.CompletionCallback errorListener;

        protected BaseBuilder(Context context, RequestQueue requestQueue) {
            this.context = context;
            this.requestQueue = requestQueue;
        }

        public BaseBuilder<R, T> setMethod(int method) {
            this.method = method;
            return this;
        }

        public BaseBuilder<R, T> setUrl(String url) {
            this.url = url;
            return this;
        }

        public BaseBuilder<R, T> setBody(JSONObject params) {
            this.params = params;
            return this;
        }

        public BaseBuilder<R, T> setBodyArray(JSONArray paramsArray) {
            this.paramsArray = paramsArray;
            return this;
        }

        public BaseBuilder<R, T> setRetryPolicy(DefaultRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        /** Keeps the retry policy's timeout and backoff, with {@code maxRetries} retries. */
        public BaseBuilder<R, T> setRetries(int maxRetries) {
            // With no policy set, a default DefaultRetryPolicy supplies the timeout and backoff.
            // Example: a policy of 5000 ms, 0 retries and backoff 1.0 becomes 5000 ms, 3 retries
            // and 1.0 after setRetries(3).
            DefaultRetryPolicy current = retryPolicy != null ? retryPolicy : new DefaultRetryPolicy();
            this.retryPolicy = new DefaultRetryPolicy(current.getCurrentTimeout(), maxRetries, current.getBackoffMultiplier());
            return this;
        }

        public BaseBuilder<R, T> setSuccessCallback(Callbacks2.JsonCallback<T> callback) {
            this.callback = callback;
            return this;
        }

        public BaseBuilder<R, T> setCompletion(Callbacks2.CompletionCallback errorListener) {
            this.errorListener = errorListener;
            return this;
        }

        /**
         * build hands on to build2, and build2 to build3, so a subclass may override whichever one
         * it likes.
         */
        public BaseProtoRequest build() {
            return build2();
        }

        public BaseProtoRequest build2() {
            return build3();
        }

        public BaseProtoRequest build3() {
            // Reached only when no subclass override ends the chain; the message is the builder's
            // class name, which shows which builder makes no request.
            throw new IllegalStateException(getClass().getName());
        }
    }
}
