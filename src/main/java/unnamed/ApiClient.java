/*
 * Builds, signs and queues Volley JSON requests for a configured URL, then logs each request and
 * its outcome and hands the result to caller callbacks. A RequestBuilder, obtained from
 * createBuilder, collects the URL, parameters, callbacks, queue and retry settings, and build()
 * turns it into an ApiClient whose public fields copy those values once. sendPost or sendGet then
 * runs encodeBody, buildParams and createRequest in that order and adds the result to the queue.
 * The signed device string from encodeBody travels as the request's tag name, and the success and
 * error lambdas capture it so their log lines can name the request.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.talratra.guang.convert.Convert;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 请求的公共封装
 * <p>
 * 说明：
 * 1. 支持POST请求
 * 2. 支持GET请求
 * 3. 公共参数设置
 */
public class ApiClient {
    /**
     * One tag shared by every log line written in onSuccess, onError and createRequest, so all of
     * this client's traffic can be filtered together.
     */
    public static final String LOG_TAG = StringDecoder.decode("");

    public Context context = null;
    public RequestRetryPolicy retryPolicy = null;
    // 请求队列
    public RequestQueue requestQueue;
    // 重试次数
    public int retryCount;
    // 参数列表
    public JSONObject paramsObject = null;
    /**
     * When non-empty, buildParams sends this array instead of paramsObject, but createRequest logs
     * it whenever it is non-null, even if it is empty.
     */
    public JSONArray paramsArray = null;
    // 请求地址
    @NonNull
    public String url = "";
    // 请求方式
    public int method;
    // 请求回调函数
    public Callbacks2.JsonCallback<JSONObject> callback = null;
    // 失败回调函数
    public Callbacks2.CompletionCallback requestBuilder;

    /**
     * Copies each builder value through the builder's static getters, with no checks of its own;
     * the url null check and the empty-params default happen only in RequestBuilder.build().
     */
    public ApiClient(RequestBuilder builder) {
        this.paramsObject = RequestBuilder.getParams(builder);
        this.paramsArray = RequestBuilder.getParamsArray(builder);

        this.url = RequestBuilder.getUrl(builder);
        this.callback = RequestBuilder.getListener(builder);

        this.requestBuilder = RequestBuilder.getCallback(builder);

        this.context = RequestBuilder.getContext(builder);
        this.retryPolicy = RequestBuilder.getRetryPolicy(builder);
        this.requestQueue = RequestBuilder.getRequestQueue(builder);
        this.retryCount = RequestBuilder.getRetryCount(builder);

        this.method = RequestBuilder.getMethod(builder);
    }

    /**
     * Runs from the request's response listener. It logs eight lines, using empty text for a null
     * response, and then passes the response unchanged to the JSON callback if one was set. The
     * tag is the signed body string that sendPost or sendGet passed as the tag name.
     */
    private void onSuccess(String tag, JSONObject response) {
        String apiUrl = StringDecoder.decode("");
        String status = StringDecoder.decode("");
        String retryMsg = StringDecoder.decode("") + retryCount;
        String urlMsg = StringDecoder.decode("") + url;
        String paraMsg = StringDecoder.decode("") + (paramsObject != null ? paramsObject.toString() : "");
        String tagMsg = StringDecoder.decode("") + tag;
        String responseMsg = StringDecoder.decode("") + (response != null ? response.toString() : "");
        String space = StringDecoder.decode("");
        AdLogger2.log(LOG_TAG, apiUrl);
        AdLogger2.log(LOG_TAG, status);
        AdLogger2.log(LOG_TAG, retryMsg);
        AdLogger2.log(LOG_TAG, urlMsg);
        AdLogger2.log(LOG_TAG, paraMsg);
        AdLogger2.log(LOG_TAG, tagMsg);
        AdLogger2.log(LOG_TAG, responseMsg);
        AdLogger2.log(LOG_TAG, space);

        if (this.callback != null) {
            this.callback.onResponse(response);
        }
    }

    /**
     * Mirrors onSuccess for failures: it logs the error message, or empty text when error is null,
     * and then forwards the error to the builder's CompletionCallback, which is stored in the
     * field named requestBuilder.
     */
    private void onError(String tag, VolleyError error) {
        String log = StringDecoder.decode("");
        String status = StringDecoder.decode("");
        String retryMessage = StringDecoder.decode("") + retryCount;
        String urlMsg = StringDecoder.decode("") + url;
        String paraMsg = StringDecoder.decode("") + (paramsObject != null ? paramsObject.toString() : "");
        String tagMessage = StringDecoder.decode("") + tag;
        String exceptionMsg = StringDecoder.decode("") + (error != null ? error.getMessage() : "");
        String space = StringDecoder.decode("");
        AdLogger2.log(LOG_TAG, log);
        AdLogger2.log(LOG_TAG, status);
        AdLogger2.log(LOG_TAG, retryMessage);
        AdLogger2.log(LOG_TAG, urlMsg);
        AdLogger2.log(LOG_TAG, paraMsg);
        AdLogger2.log(LOG_TAG, tagMessage);
        AdLogger2.log(LOG_TAG, exceptionMsg);
        AdLogger2.log(LOG_TAG, space);

        if (this.requestBuilder != null) {
            this.requestBuilder.onError(error);
        }
    }

    /**
     * 创建请求的Builder
     *
     * @param context 上下文
     * @return 这里使用Builder的设计模式
     */
    public static RequestBuilder createBuilder(Context context) {
        // The queue comes from QueueProvider for this context; the builder has no queue setter, so
        // this factory and create are the only ways to supply one.
        ApiClient.RequestBuilder req = RequestBuilder.create(context, QueueProvider.getQueue(context));
        return req;
    }

    /**
     * Both lambdas capture tagName, so the success and error logs for this request carry the same
     * tag. The retryCount and method given to JsonBodyRequest are the values copied from the
     * builder.
     */
    public Request<?> createRequest(String tagName, JSONObject params) {
        Request<JSONObject> request = new JsonBodyRequest(retryCount,
                url,
                params,
                tagName,
                response -> onSuccess(tagName, response),
                error -> onError(tagName, error),
                method);

        if (this.retryPolicy != null) {
            request.setRetryPolicy(retryPolicy);
        } else {
            // With no policy on the builder, each request gets a new RequestRetryPolicy built from
            // these fixed arguments.
            request.setRetryPolicy(new RequestRetryPolicy(10000, 1, 1.0F));
        }

        String apiUrl = StringDecoder.decode("");
        String status = StringDecoder.decode("");
        String retryMsg = StringDecoder.decode("") + retryCount;
        String urlMsg = StringDecoder.decode("") + url;
        String paraMsg;
        // The check here is only for null, unlike buildParams, which also needs a non-empty array.
        // With paramsArray set to [] and paramsObject set to {"k":1}, the log shows [] while the
        // object is sent.
        if (paramsArray != null) {
            paraMsg = StringDecoder.decode("") + paramsArray.toString();
        } else {
            paraMsg = StringDecoder.decode("") + (this.paramsObject != null ? this.paramsObject.toString() : "");
        }

        String tag = StringDecoder.decode("") + tagName;
        String space = StringDecoder.decode("");
        AdLogger2.log(LOG_TAG, apiUrl);
        AdLogger2.log(LOG_TAG, status);
        AdLogger2.log(LOG_TAG, retryMsg);
        AdLogger2.log(LOG_TAG, urlMsg);
        AdLogger2.log(LOG_TAG, paraMsg);
        AdLogger2.log(LOG_TAG, tag);
        AdLogger2.log(LOG_TAG, space);

        return request;
    }

    /**
     * If encodeBody throws JSONException, nothing is queued and neither callback runs; the stack
     * trace is only printed.
     */
    public final void sendPost() {
        try {
            String body = encodeBody(false);
            JSONObject batchParams = buildParams();
            Request<?> request = createRequest(body, batchParams);
            // 添加Request到队列里
            this.requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Differs from sendPost only in asking Convert for the GET encoding. The HTTP method of the
     * queued request still comes from the method field, which defaults to 0.
     */
    public final void sendGet() {
        try {
            String body = encodeBody(true);
            JSONObject batchParams = buildParams();
            Request<?> request = createRequest(body, batchParams);
            // 添加Request到队列里
            this.requestQueue.add(request);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For example, paramsArray [{"a":1}] goes to wrapArray, while an empty or null array makes
     * paramsObject go to wrapInObject. After build(), paramsObject is at least an empty object.
     */
    public JSONObject buildParams() {
        JSONObject reJSON;
        if (paramsArray != null && paramsArray.length() > 0) {
            reJSON = DeviceParams.wrapArray(paramsArray);
        } else {
            reJSON = DeviceParams.wrapInObject(paramsObject);
        }
        return reJSON;
    }

    /**
     * The encoded string is computed after the timestamp is added but before it is put into param,
     * so it covers the device fields and timestamp but not itself. SignHelper.sign then works on
     * param with both new fields present, and the serialized result becomes the request tag.
     */
    public String encodeBody(boolean isGet) throws JSONException {
        JSONObject param = DeviceParams.buildDeviceJson(context);
        String str = StringDecoder.decode("");
        param.put(str, System.currentTimeMillis());
        String encryptedData;
        if (isGet) {
            encryptedData = Convert.encodeGet(param);
        } else {
            encryptedData = Convert.encodePost(param);
        }
        String signSrt = StringDecoder.decode("");
        param.put(signSrt, encryptedData);
        SignHelper.sign(param);
        String result = param.toString();
        return result;
    }

    public static class RequestBuilder {

        /**
         * Defaults used when the setters are not called: retryCount 1, and method 0, which is
         * passed unchanged to JsonBodyRequest.
         */
        private int retryCount = 1;
        private int method = 0;

        private Callbacks2.CompletionCallback callback;
        private Callbacks2.JsonCallback<JSONObject> listener;
        private String url;
        private JSONObject params;
        private JSONArray paramsArray;
        private RequestQueue requestQueue;
        private Context context;
        private RequestRetryPolicy retryPolicy;

        // 使用Builder的方式，默认是私有属性
        private RequestBuilder(Context context) {
            this.context = context;
        }

        /**
         * The getters are static and take the builder as an argument; the ApiClient constructor
         * reads every field through them.
         */
        public static Context getContext(RequestBuilder builder) {
            Context c =  builder.context;
            return c;
        }

        public static int getRetryCount(RequestBuilder builder) {
            int c =  builder.retryCount;
            return c;
        }

        public static String getUrl(RequestBuilder builder) {
            String c =  builder.url;
            return c;
        }

        public static Callbacks2.CompletionCallback getCallback(RequestBuilder builder) {
            Callbacks2.CompletionCallback c =  builder.callback;
            return c;
        }

        public static JSONObject getParams(RequestBuilder builder) {
            JSONObject c =  builder.params;
            return c;
        }

        public static JSONArray getParamsArray(RequestBuilder builder) {
            JSONArray c =  builder.paramsArray;
            return c;
        }

        public static int getMethod(RequestBuilder builder) {
            int c =  builder.method;
            return c;
        }

        public static RequestQueue getRequestQueue(RequestBuilder builder) {
            RequestQueue c =  builder.requestQueue;
            return c;
        }

        public static RequestRetryPolicy getRetryPolicy(RequestBuilder builder) {
            RequestRetryPolicy c =  builder.retryPolicy;
            return c;
        }

        /**
         * Stores the given queue; later requests from the built client are added to this same
         * queue.
         */
        public static RequestBuilder create(Context context, RequestQueue requestQueue) {
            RequestBuilder single = new RequestBuilder(context);
            single.requestQueue = requestQueue;
            return single;
        }

        public static Callbacks2.JsonCallback<JSONObject> getListener(RequestBuilder builder) {
            Callbacks2.JsonCallback<JSONObject> c =  builder.listener;
            return c;
        }

        /**
         * Each setter returns this, so calls can be chained before build().
         */
        public RequestBuilder setRetryPolicy(RequestRetryPolicy retryPolicy) {
            this.retryPolicy = retryPolicy;
            return this;
        }

        public RequestBuilder setCallback(Callbacks2.CompletionCallback callback) {
            this.callback = callback;
            return this;
        }

        public RequestBuilder setMethod(int method) {
            this.method = method;
            return this;
        }

        public RequestBuilder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }

        public RequestBuilder setParamsArray(JSONArray paramsArray) {
            this.paramsArray = paramsArray;
            return this;
        }

        /**
         * This mutates the builder: a null params becomes an empty JSONObject. A null url throws
         * IllegalArgumentException, but an empty url passes. Calling build twice gives two clients
         * that share the same params and paramsArray objects.
         */
        public ApiClient build() {
            if (params == null) {
                params = new JSONObject();
            }
            if (url == null) {
                IllegalArgumentException t = new IllegalArgumentException(StringDecoder.decode(""));
                throw t;
            }
            ApiClient apiClient = new ApiClient(this);
            return apiClient;
        }

        public RequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        public RequestBuilder setParams(JSONObject params) {
            this.params = params;
            return this;
        }

        public RequestBuilder setListener(Callbacks2.JsonCallback<JSONObject> listener) {
            this.listener = listener;
            return this;
        }
    }
}
