/*
 * Sends a protobuf request over OkHttp and delivers the parsed protobuf reply to the builder's
 * callbacks, with optional debug logging. execute moves work off the main thread, and
 * performRequest builds the header value, wraps the callbacks through prepare, then encodes
 * requestMessage as the body. The reply is merged into responseTemplate's type, either directly or
 * from the data field of a NetProtobuf.Response whose code is 0. Results are posted to the main
 * thread by deliverResponse, while failures and non-zero codes go to the wrapped error callback.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ReflectUtils;
import com.google.protobuf.ByteString;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.base.net.proto.bean.NetProtobuf;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * Protobuf 请求类（ProtoRequest2）
 * 通过 OkHttp 发送 Protobuf 请求体，响应按 {@link NetProtobuf.Response} 解包，或直接解析为模板类型。
 */
public class ProtoRequest2<T extends Message> extends BaseProtoRequest<ProtoRequest2<T>, T> {

    /**
     * Encoded as the request body; it comes from the builder's template field, set by
     * setRequestMessage, and performRequest needs it to be non-null.
     */
    private final Message requestMessage;
    /**
     * Supplies the concrete type that reply bytes are merged into; it comes from the builder's
     * message field, set by create.
     */
    private final T responseTemplate;
    /**
     * Taken from the builder's useTemplate flag; when true, the whole reply body is parsed as T
     * without the NetProtobuf.Response envelope.
     */
    private final boolean rawResponse;
    /**
     * Taken from the builder's raw flag (enableRaw); when true, no custom header is attached to
     * the OkHttp request.
     */
    private final boolean skipHeaders;

    public ProtoRequest2(Builder<T> builder) {
        super(builder);
        this.requestMessage = Builder.getTemplate(builder);
        this.responseTemplate = (T) Builder.getMessage(builder);
        this.rawResponse = Builder.getUseTemplate(builder);
        this.skipHeaders = Builder.isRaw(builder);
    }

    @Override
    public Request<?> createRequest(String body, JSONObject paramsDebug) {
        // Builds the Volley form of the same request from these fields; performRequest does not
        // use it and sends through OkHttp instead.
        return new ProtoRequest.ProtoCallRequest<>(method, url, body, requestMessage, responseTemplate,
                rawResponse, callback, errorListener);
    }

    /**
     * 在主线程调用时转到后台执行请求，否则直接执行。
     */
    @Override
    public void execute() {
        // myLooper is null on threads without a looper, and those run the request inline like any
        // other background thread.
        if (Looper.myLooper() != null && Looper.myLooper() == Looper.getMainLooper()) {
            AsyncExecutor.executeAsync(this::performRequest);
        } else {
            performRequest();
        }
    }

    /**
     * 准备响应与日志回调：
     * - onResponse：记录结果并向响应回调对象回调；
     * - onError：记录错误并转交错误回调。
     */
    public Pair<Callbacks2.JsonCallback<T>, Callbacks2.CompletionCallback> prepare(String body, JSONObject paramsDebug) {
        // Captured before any logging, so the elapsed times printed by logResponse and logError
        // include the request setup.
        long start = SystemClock.elapsedRealtime();
        // The wrappers log first and then forward to the builder's callback or errorListener, so
        // the caller always gets results through these wrappers.
        @SuppressWarnings("unchecked") Callbacks2.JsonCallback<T> tmp = (msg) ->
                logResponse(start, body, msg);
        Callbacks2.CompletionCallback errorCallback = (error) ->
                logError(start, body, error);

        if (AdLogger2.isEnabled()) {
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + method, 2);
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + url, 2);
            // A params array, when present, is logged in place of the protobuf request printed as
            // JSON.
            if (paramsArray != null) {
                AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + paramsArray.toString(), 2);
            } else {
                AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""), 2);
            }
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + body, 2);
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode(""), 2);
        }
        return new Pair<>(tmp, errorCallback);
    }

    /**
     * 发送请求并根据条件回调 Protobuf 对象：
     * - 非 raw：解析为 NetProtobuf.Response，code==0 则解析 data 为模板类型回调；否则走错误回调。
     * - raw：将响应字节直接合并到模板类型并回调。
     */
    @WorkerThread
    public void performRequest() {
        try {
            // The same string serves as the custom header value and as the body text shown in
            // every log line.
            String body = buildHeaderValue(false);
            Pair<Callbacks2.JsonCallback<T>, Callbacks2.CompletionCallback> tmp = prepare(body, null);
            Callbacks2.JsonCallback<T> jsonCallback = tmp.first;
            Callbacks2.CompletionCallback completionCallback = tmp.second;
            // Throws if setRequestMessage was never called; the outer catch then sends the
            // exception to errorListener.
            RequestBody requestBody = RequestBody.create(MediaType.parse(StringDecoder.decode("")), requestMessage.toByteArray());
            okhttp3.Request.Builder raw = new okhttp3.Request.Builder().url(url).method(NetworkHelper.getLabel(method), requestBody);
            if (!skipHeaders) {
                // addUnsafeNonAscii lets the header value hold non-ASCII characters, which the
                // plain add method would reject.
                raw.headers(new Headers.Builder()
                        .addUnsafeNonAscii(StringDecoder.decode(""), body)
                        .build());
            }
            if (retryPolicy != null) {
                // The policy's current timeout is attached as a per-request tag only when it is
                // positive; zero or a negative value leaves the client default in place.
                int retryCount = retryPolicy.getCurrentTimeout();
                if (retryCount > 0) {
                    raw.tag(NetworkHelper.TimeoutConfig.class, new NetworkHelper.TimeoutConfig(retryCount));
                }
                Integer maxRetries = 1;
                try {
                    // Reads the retry count from a field of the policy by reflection; if that
                    // fails, the default of 1 stays, so a retry tag is still attached.
                    maxRetries = (Integer) ReflectUtils.reflect(retryPolicy).field(StringDecoder.decode("")).get();
                } catch (Throwable ignore) {
                }
                // A null field value or a count of zero or less attaches no retry tag.
                if (maxRetries != null && maxRetries > 0) {
                    raw.tag(NetworkHelper.RetryConfig.class, new NetworkHelper.RetryConfig(maxRetries, retryPolicy.getBackoffMultiplier()));
                }
            }
            NetworkHelper.getClient().newCall(raw.build()).enqueue(new Callback() {
                @Override
                public void onFailure(@NonNull Call call, @NonNull IOException e) {
                    // Network-level failures reach the wrapped callback, so logError runs before
                    // errorListener.
                    NetworkHelper.deliverThrowable(completionCallback, e);
                }

                @Override
                public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                    // A missing body is reported as a server error with code -1 instead of being
                    // parsed.
                    if (response.body() == null) {
                        NetworkHelper.deliverServerError(completionCallback, -1, StringDecoder.decode(""));
                        return;
                    }
                    try {
                        if (isRawResponse(ProtoRequest2.this)) {
                            deliverBytes(ProtoRequest2.this, jsonCallback, ByteString.copyFrom(response.body().bytes()));
                        } else {
                            NetProtobuf.Response response2 = NetProtobuf.Response.parseFrom(response.body().bytes());
                            if (AdLogger2.isEnabled()) {
                                // Integer division gives the payload size in thousands of bytes;
                                // for example, 7999 bytes gives 7 and is printed in full, while
                                // 8500 bytes gives 8 and only that count is logged.
                                int i = response2.getData().size() / 1000;
                                if (i <= 7) {
                                    AdLogger2.logResponse(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(response2) + StringDecoder.decode("") + url);
                                } else {
                                    AdLogger2.logResponse(StringDecoder.decode(""), StringDecoder.decode("") + i + StringDecoder.decode(""));
                                }
                            }
                            // Only code 0 counts as success; any other code is delivered as a
                            // server error along with the envelope's msg.
                            if (response2.getCode() == 0) {
                                deliverBytes(ProtoRequest2.this, jsonCallback, response2.getData());
                            } else {
                                AdLogger2.logResponse(StringDecoder.decode(""), StringDecoder.decode(""));
                                NetworkHelper.deliverServerError(completionCallback, response2.getCode(), response2.getMsg());
                            }
                        }
                    } catch (Throwable e) {
                        // Catches parse failures from the envelope or the payload, including those
                        // thrown by deliverBytes, and sends them to the wrapped error callback.
                        NetworkHelper.deliverThrowable(completionCallback, e);
                    }
                }
            });

        } catch (Throwable e) {
            // Setup failures bypass logError and go straight to errorListener.
            NetworkHelper.deliverThrowable(errorListener, e);
        }

    }

    /**
     * Logs the request summary and elapsed milliseconds, then calls the builder's callback with
     * the parsed message; deliverResponse runs it on the main thread.
     */
    private void logResponse(long start, String body, Message msg) {

        if (AdLogger2.isEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.logWithLevel(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - start), 2);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + body);
            // A null message, or one of two particular simple class names, is logged with a fixed
            // line instead of being printed as JSON.
            if (msg != null && !msg.getClass().getSimpleName().equals(StringDecoder.decode("")) && !msg.getClass().getSimpleName().equals(StringDecoder.decode(""))) {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(msg));
            } else {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            }
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (callback != null) {
            ((Callbacks2.JsonCallback) callback).onResponse(msg);
        }
    }

    /**
     * Logs the failure with its elapsed time and message, and then forwards the same error object
     * unchanged to errorListener.
     */
    private void logError(long start, String body, VolleyError error) {

        if (AdLogger2.isEnabled()) {
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (SystemClock.elapsedRealtime() - start));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + method);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + url);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (requestMessage != null ? JsonFormat.printToString(requestMessage) : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + body);
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + (error != null ? error.getMessage() : ""));
            AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode(""));
        }
        if (errorListener != null) {
            errorListener.onError(error);
        }
    }

    /**
     * A static accessor, so the anonymous OkHttp callback can read the private flag through the
     * outer instance.
     */
    public static boolean isRawResponse(ProtoRequest2 raw) {

        return raw.rawResponse;
    }

    /**
     * Static bridge from the OkHttp callback to the private deliverResponse; any parse exception
     * propagates to the caller.
     */
    public static void deliverBytes(ProtoRequest2 request, final Callbacks2.JsonCallback jsonCallback, ByteString data) throws InvalidProtocolBufferException {

        request.deliverResponse(jsonCallback, data);
    }

    @SuppressWarnings("unchecked")
    private void deliverResponse(final Callbacks2.JsonCallback<T> jsonCallback, ByteString data) throws InvalidProtocolBufferException {

        if (jsonCallback != null) {
            // Parsing happens on the calling network thread, so a malformed payload throws here
            // before anything is posted to the main thread.
            final Message msg = responseTemplate.newBuilderForType().mergeFrom(data).build();
            AsyncExecutor2.runOnMain(() -> {
                ((Callbacks2.JsonCallback) jsonCallback).onResponse(msg);
            });
        }
    }

    /**
     * 创建 Builder（使用调用者传入的 Context 与用于解析响应的 Protobuf 模板）。
     *
     * @param context        Android 上下文
     * @param requestMessage 用于解析响应的 Protobuf 模板
     * @param <T>            期望返回的响应 Protobuf 类型
     */
    public static <T extends Message> Builder<T> create(Context context, T requestMessage) {

        // The builder gets no RequestQueue; the template passed here becomes responseTemplate, the
        // type replies are parsed into.
        return Builder.withMessage(new ProtoRequest2.Builder<>(context, null), requestMessage);
    }

    public static class Builder<T extends Message> extends BaseProtoRequest.BaseBuilder<ProtoRequest2<T>, T> {

        /**
         * Read as skipHeaders by the request.
         */
        private boolean raw;
        private T message;
        /**
         * The message to send, set by setRequestMessage and read as requestMessage.
         */
        private Message template;
        /**
         * Read as rawResponse; defaults to false, which means replies are unwrapped from the
         * NetProtobuf.Response envelope.
         */
        private boolean useTemplate = false;

        public static boolean getUseTemplate(Builder builder) {

            return builder.useTemplate;
        }

        /**
         * Static helper that uses a raw type, so any Message is accepted without a compile-time
         * check against T.
         */
        public static Builder withMessage(Builder builder, Message message) {

            return builder.putMessage(message);
        }

        private Builder(Context context, RequestQueue requestQueue) {
            super(context, requestQueue);
        }

        @SuppressWarnings("unchecked")
        private Builder<T> putMessage(T message) {

            this.message = message;
            return this;
        }

        /**
         * 开启后，请求不附带自定义请求头。
         */
        public Builder<T> enableRaw() {

            raw = true;
            return this;
        }

        public static boolean isRaw(Builder builder) {

            return builder.raw;
        }

        public static Message getMessage(Builder builder) {

            return builder.message;
        }

        public static Message getTemplate(Builder builder) {

            return builder.template;
        }

        /**
         * Defaults missing params to an empty JSONObject and rejects a missing url with
         * IllegalArgumentException before building the request.
         */
        public ProtoRequest2<T> build4() {

            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                throw new IllegalArgumentException(StringDecoder.decode(""));
            }

            return new ProtoRequest2<>(this);
        }

        @Override
        public BaseProtoRequest build2() {

            // Entry point for the base builder; it delegates so that both build methods apply the
            // same checks.
            return build4();
        }

        /**
         * After this, the whole reply body is parsed as T instead of as a NetProtobuf.Response
         * envelope.
         */
        public Builder<T> setUseTemplate() {

            this.useTemplate = true;
            return this;
        }

        /**
         * Sets the message encoded as the request body; it can be of any Message type, independent
         * of T.
         */
        public <M extends Message> Builder<T> setRequestMessage(M raw) {

            this.template = raw;
            return this;
        }
    }
}
