/*
 * Builds one HTTP call with OkHttp from settings collected by a Builder and reports the outcome
 * through the inherited callback and errorListener. execute moves work off the main thread;
 * sendRequest picks the body, headers and timeout and retry tags, then enqueues the call. Its
 * OkHttp callback hands the body to parseResponse. prepareRequest takes one start time shared by
 * two wrapping listeners, so logSuccess and logError can log the elapsed time in debug mode before
 * passing results on. Flags set on the Builder are copied into final fields and fix how the body
 * and headers are built for the life of the request.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.convert.Convert;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The type parameter T is the value handed to the success callback; each flag below only changes
 * how sendRequest encodes the body and headers.
 */
public class ApiRequest<T> extends BaseProtoRequest<ApiRequest<T>, T> {
    /**
     * Every flag is false unless the matching Builder setter was called. jsonBody sends
     * paramsObject unchanged. Otherwise rawJson skips Convert.encode and encrypt gzips the body.
     * asciiHeaders drops the non-ASCII header, and encrypt also adds one header.
     */
    public final boolean rawJson;
    public final boolean asciiHeaders;
    public final boolean jsonBody;
    public final boolean encrypt;
    public final Callbacks2.JsonCallback<T> source;

    /**
     * The values are read through the Builder's static getters with raw casts, so any subclass of
     * Builder can be passed.
     */
    public ApiRequest(Builder<T, ?> builder) {
        super(builder);
        this.rawJson = Builder.getRawJson((Builder) builder);
        this.asciiHeaders = Builder.getAsciiHeaders((Builder) builder);
        this.jsonBody = Builder.getJsonBody((Builder) builder);
        this.encrypt = Builder.getEncrypt((Builder) builder);
        this.source = Builder.getSource((Builder) builder);
    }

    /**
     * Runs when the wrapped success listener fires. Elapsed time is measured from the tick taken
     * in prepareRequest. The cast to T is unchecked, so a wrong type only fails where the callback
     * uses the value.
     */
    private void logSuccess(long startTime, String methodStr, String finalAscii, Object response) {
        if (AdLogger2.isDebug()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + ((SystemClock.elapsedRealtime() - startTime)), Log.VERBOSE);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + methodStr);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (paramsObject != null ? paramsObject.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + finalAscii);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (response != null ? response.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (callback != null) {
            callback.onResponse((T) response);
        }
    }

    /**
     * The error twin of logSuccess. Here errorListener is the inherited field, so the caller's
     * listener gets the error after the optional debug logging.
     */
    private void logError(long startTime, String methodStr, String finalAscii, VolleyError error) {
        if (AdLogger2.isDebug()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + ((SystemClock.elapsedRealtime() - startTime)), Log.VERBOSE);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + methodStr);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (paramsObject != null ? paramsObject.toString() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + finalAscii);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * Lets the anonymous OkHttp callback reach the inherited field, because inside sendRequest the
     * name errorListener refers to the wrapped local instead.
     */
    public static Callbacks2.CompletionCallback getErrorListener(ApiRequest<?> request) {
        return request.errorListener;
    }

    /**
     * Builds a Volley request from method, the given url and getBody(), with no success listener,
     * so only errors are reported through it.
     */
    @Override
    public Request<?> createRequest(String url, JSONObject body) {
        return new JsonObjectRequest(method, url, getBody(), null, errorListener);
    }

    @Override
    public void execute() {
        // myLooper() is null on threads without a looper, so only a call made on the main thread
        // hops to a worker. From any other thread sendRequest runs directly, which is fine because
        // enqueue below is asynchronous.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            AsyncExecutor.runOnWorker(this::sendRequest);
        } else {
            sendRequest();
        }
    }

    // Does nothing here; subclasses handle the response body.
    public void parseResponse(@NonNull ResponseBody body, JSONObject requestBody, Callbacks2.JsonCallback<T> successListener,
                              Callbacks2.CompletionCallback errorListener) throws Throwable {
    }

    /**
     * tick is captured before the call is built, so the logged time covers request building,
     * network and parsing. The debug log prefers paramsArray over paramsObject when both are set.
     */
    public Pair<Callbacks2.JsonCallback<T>, Callbacks2.CompletionCallback> prepareRequest(final String finalAscii,
                                                                                          final String methodStr) {
        final long tick = SystemClock.elapsedRealtime();
        final Callbacks2.JsonCallback<T> completeListener = response -> logSuccess(tick, methodStr, finalAscii, response);
        final Callbacks2.CompletionCallback errorListener = error -> logError(tick, methodStr, finalAscii, error);

        if (AdLogger2.isDebug()) {
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), Log.VERBOSE);
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), Log.VERBOSE);
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + method + StringDecoder.decode("") + methodStr, Log.VERBOSE);
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + url, Log.VERBOSE);
            if (paramsArray != null) {
                AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + paramsArray.toString(), Log.VERBOSE);
            } else {
                AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + (paramsObject != null ? paramsObject.toString() : ""), Log.VERBOSE);
            }
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + finalAscii, Log.VERBOSE);
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), Log.VERBOSE);
        }

        return new Pair<>(completeListener, errorListener);
    }

    /**
     * Any exception while the call is built is caught at the end and sent to the caller's error
     * listener, so this method does not throw.
     */
    @WorkerThread
    public void sendRequest() {
        try {
            // The same value becomes a header and appears in every debug log line for this
            // request.
            final String partAscii = buildHeaderValue(false);
            final String methodName = NetworkHelper.getLabel(method);

            final Pair<Callbacks2.JsonCallback<T>, Callbacks2.CompletionCallback> completeErrorListener =
                    prepareRequest(partAscii, methodName);

            final Callbacks2.JsonCallback<T> successListener = completeErrorListener.first;
            final Callbacks2.CompletionCallback errorListener = completeErrorListener.second;

            final JSONObject requestBody;
            // With jsonBody, requestBody is paramsObject itself. If that is null, the toString()
            // call below throws for POST, PUT and PATCH, and the outer catch reports it.
            if (jsonBody) {
                requestBody = this.paramsObject;
            } else {
                requestBody = getBody();
            }

            final okhttp3.Request.Builder req = new okhttp3.Request.Builder().url(url);
            // Only these three methods get a body; OkHttp rejects a body-less POST, PUT or PATCH
            // and a body on GET.
            if (method == Request.Method.POST ||
                    method == Request.Method.PUT ||
                    method == Request.Method.PATCH) {
                MediaType mediaType = MediaType.parse(StringDecoder.decode(""));

                // The JSON path ignores rawJson and encrypt. For example, with jsonBody false,
                // rawJson false and encrypt true, the body is the gzip of the UTF-8 bytes of
                // Convert.encode(json).
                if (jsonBody) {
                    req.method(methodName, RequestBody.create(mediaType, requestBody.toString()));
                } else {
                    String bodyString;
                    if (rawJson) {
                        bodyString = requestBody.toString();
                    } else {
                        bodyString = Convert.encode(requestBody.toString());
                    }
                    if (encrypt) {
                        req.method(methodName, RequestBody.create(mediaType, FileUtils2.gzipCompress(bodyString.getBytes(StandardCharsets.UTF_8))));
                    } else {
                        req.method(methodName, RequestBody.create(mediaType, bodyString));
                    }
                }
            } else {
                req.method(methodName, null);
            }

            // These two headers are sent on every request, whatever the flags.
            Headers.Builder headerBuilder = new Headers.Builder()
                    .add(StringDecoder.decode(""), StringDecoder.decode(""))
                    .add(StringDecoder.decode(""), StringDecoder.decode(""));
            // this header value may contain non-ASCII characters
            if (!asciiHeaders) {
                // With asciiHeaders set, this header is left out entirely rather than sent in an
                // ASCII form.
                headerBuilder.addUnsafeNonAscii(StringDecoder.decode(""), partAscii);
            }
            if (encrypt) {
                headerBuilder.add(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            if (retryPolicy != null) {
                // The timeout tag is attached only for a positive timeout. Tags are keyed by class
                // and are read back through OkHttp's Request.tag(Class).
                if (retryPolicy.getCurrentTimeout() > 0) {
                    req.tag(NetworkHelper.TimeoutConfig.class, new NetworkHelper.TimeoutConfig(retryPolicy.getCurrentTimeout()));
                }
                // The retry count is read by field name through reflection. If that fails, the
                // default of 1 stays, so a retry tag is still added.
                Integer maxRetries = 1;
                try {
                    maxRetries = ReflectUtils.reflect(retryPolicy).field(StringDecoder.decode("")).get();
                } catch (Throwable e) {
                    // keep the default retry count
                }
                // A null or non-positive count adds no retry tag, and the request is then tried
                // just once.
                if (maxRetries != null && maxRetries > 0) {
                    req.tag(NetworkHelper.RetryConfig.class, new NetworkHelper.RetryConfig(maxRetries, retryPolicy.getBackoffMultiplier()));
                }
            }
            req.headers(headerBuilder.build());

            // enqueue returns at once; these callbacks run on an OkHttp dispatcher thread, not the
            // main thread.
            NetworkHelper.getClient().newCall(req.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    NetworkHelper.deliverThrowable(errorListener, e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // A missing body is reported as a server error with code -1 instead of
                    // reaching parseResponse.
                    if (response.body() == null) {
                        NetworkHelper.deliverServerError(errorListener, -1, StringDecoder.decode(""));
                        return;
                    }
                    try {
                        // Exceptions thrown while parsing go straight to the inherited listener
                        // through getErrorListener, so they skip logError's debug output.
                        parseResponse(response.body(), requestBody, successListener, errorListener);
                    } catch (Throwable e) {
                        NetworkHelper.deliverThrowable(getErrorListener(ApiRequest.this), e);
                    }
                }
            });
        } catch (Throwable e1) {
            // The wrapped local listener is out of scope here, so this is the inherited field and
            // no debug error log is written.
            NetworkHelper.deliverThrowable(errorListener, e1);
        }
    }

    /**
     * InstBuilder is the concrete subclass type, so each setter can return it and calls can be
     * chained. Each flag starts false and can only be switched on.
     */
    public abstract static class Builder<T, InstBuilder extends Builder<T, InstBuilder>> extends BaseProtoRequest.BaseBuilder<ApiRequest<T>, T> {
        private Callbacks2.JsonCallback<T> source;
        private boolean rawJson = false;
        private boolean asciiHeaders = false;
        private boolean encrypt = false;

        private boolean jsonBody = false;

        public Builder(Context context, RequestQueue queue) {
            super(context, queue);
        }

        public static boolean getJsonBody(Builder builder) {
            return builder.jsonBody;
        }

        public static boolean getAsciiHeaders(Builder builder) {
            return builder.asciiHeaders;
        }

        public static Callbacks2.JsonCallback getSource(Builder builder) {
            return builder.source;
        }

        public static boolean getEncrypt(Builder builder) {
            return builder.encrypt;
        }

        public static boolean getRawJson(Builder builder) {
            return builder.rawJson;
        }

        public InstBuilder setSource(Callbacks2.JsonCallback<T> source) {
            this.source = source;
            return (InstBuilder) this;
        }

        /**
         * params gets its empty default before url is checked, so even a builder that fails
         * validation is left with non-null params.
         */
        public void validate() {
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }
        }

        public InstBuilder setAsciiHeaders() {
            this.asciiHeaders = true;
            return (InstBuilder) this;
        }

        public InstBuilder setEncrypt() {
            this.encrypt = true;
            return (InstBuilder) this;
        }

        public InstBuilder setJsonBody() {
            this.jsonBody = true;
            return (InstBuilder) this;
        }

        public InstBuilder setRawJson() {
            this.rawJson = true;
            return (InstBuilder) this;
        }
    }
}
