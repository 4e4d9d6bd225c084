/*
 * Sends the SDK's backend requests: a protobuf position-config request that runs on a background
 * executor, and several JSON POST requests for events, stats and configuration. Every URL picks a
 * path by the debug-environment flag and is passed through buildUrl, which signs it with the
 * stored device id and the base URL. The config request reads and updates shared state in
 * PositionCacheManager and ConcurrentIdRegistry, and PositionConfigConverter turns its response
 * into a PositionConfigBean before the caller's callback sees it. Exceptions raised while building
 * a JSON body are passed to the completion callback as a VolleyError.
 */
package unnamed;

import com.android.volley.DefaultRetryPolicy;
import android.content.Context;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.data.pb.AdConfigProto;

import org.json.JSONObject;

/**
 * The getBaseUrl and buildUrl overrides set the endpoint and signing for every request this client
 * sends.
 */
public class AdConfigRequester extends BaseApiClient {


    private static final String TAG = StringDecoder.decode("");

    public AdConfigRequester(Context context) {
        super(context);
    }

    @Override
    public String getBaseUrl() {
        // The base URL is decoded again on each call, and buildUrl reads it for every request.
        String baseUrl = StringDecoder.decode("");
        return baseUrl;
    }

    /**
     * 发起配置请求
     */
    public void loadPositionConfig(BidRequestBuilder request,
                                   final Callbacks2.JsonCallback<PositionConfigBean> callback,
                                   final Callbacks2.CompletionCallback completionCallback
    ) {
        // The protobuf build and the cache lookups run on AsyncExecutor, not on the caller's
        // thread, so this method returns before any callback fires.
        AsyncExecutor.execute(() -> requestPositionConfig(request, callback, completionCallback));
    }

    /**
     * The body carries the event name, the event data, the network type and the operation count.
     * The stored strategy id is added only when eventName is also a cached position id.
     */
    public void postEvent(String eventName, String eventData,
                          Callbacks2.JsonCallback<JSONObject> callback,
                          final Callbacks2.CompletionCallback completionCallback) {
        //发起请求
        String url = SdkContext.getEnvConfig().isDebugEnv()
                ? buildUrl(StringDecoder.decode(""))
                : buildUrl(StringDecoder.decode(""));
        // Any exception from building the body or the request goes to completionCallback.onError,
        // so completionCallback must be non-null here.
        try {
            JSONObject cm_object = new JSONObject();
            cm_object.put(StringDecoder.decode(""), eventName);
            cm_object.put(StringDecoder.decode(""), eventData);
            cm_object.put(StringDecoder.decode(""), NetworkUtil.getNetworkType(SdkContext.getAppContext()));
            cm_object.put(StringDecoder.decode(""), AdSettings.getInstance().getOperationCount());

            // eventName is used as a position-id key here. When it is missing, a level-2 log is
            // written and the body is sent without the strategy id.
            if (PositionCacheManager.containsPositionId(eventName)) {
                cm_object.put(StringDecoder.decode(""), PositionCacheManager.getStgId(eventName));
            } else {
                AdLogger2.log(StringDecoder.decode("") + eventName,
                        StringDecoder.decode("")
                                + eventName + StringDecoder.decode(""),
                        2);

            }
            // The flag is set only when a version record exists and its code is at least 220. A
            // code of 219 or a null record leaves it unset. requestPositionConfig uses the same
            // rule.
            SdkVersions.Version record = SdkVersions.getCurrent(StringDecoder.decode(""));
            if (null != record && record.getCode() >= 220) {
                cm_object.put(StringDecoder.decode(""), true);
            }
            // This is Volley's DefaultRetryPolicy: a 15000 ms first timeout and up to 3 retries.
            // With multiplier 1.0 each retry doubles the timeout: 15 s, 30 s, 60 s, then 120 s.
            ApiRequest apiRequest = (ApiRequest) ApiClient3.create(SdkContext.getAppContext())
                    .setUrl(url)
                    .setBody(cm_object)
                    .setSuccessCallback(callback)
                    .setCompletion(completionCallback)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                    .build();

            apiRequest.execute();

        } catch (Exception e) {
            completionCallback.onError(new VolleyError(e));
        }
    }

    /**
     * The body is an empty JSON object. With no try block here, an exception from the builder
     * reaches the caller and not completionCallback.
     */
    public void postStats(Callbacks2.JsonCallback<JSONObject> callback,
                          final Callbacks2.CompletionCallback completionCallback) {
        //发起请求
        String url = SdkContext.getEnvConfig().isDebugEnv() ?
                buildUrl(StringDecoder.decode(""))
                : buildUrl(StringDecoder.decode(""));
        JSONObject cmcm_object = new JSONObject();
        ApiRequest apiRequest = (ApiRequest) ApiClient3.create(SdkContext.getAppContext())
                .setUrl(url)
                .setBody(cmcm_object)
                .setSuccessCallback(callback)
                .setCompletion(completionCallback)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                .build();
        apiRequest.execute();
    }

    /**
     * Combines the stored device id, the base URL and the given path through
     * DeviceParams.buildSignature. Every request URL in this class comes from here.
     */
    @Override
    public String buildUrl(String cmcm_body) {
        String result = DeviceParams.buildSignature(DeviceParams.getStoredDeviceId(), getBaseUrl(), cmcm_body);
        return result;
    }

    /**
     * This has the same shape as postStats: an empty JSON body, a POST, and the same retry policy.
     */
    public void postRequest(Callbacks2.JsonCallback<JSONObject> callback,
                            final Callbacks2.CompletionCallback completionCallback) {
        String url = SdkContext.getEnvConfig().isDebugEnv() ?
                buildUrl(StringDecoder.decode(""))
                : buildUrl(StringDecoder.decode(""));
        JSONObject cmcm_object = new JSONObject();
        ApiRequest apiRequest = (ApiRequest) ApiClient3.create(SdkContext.getAppContext())
                .setUrl(url)
                .setBody(cmcm_object)
                .setSuccessCallback(callback)
                .setCompletion(completionCallback)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                .build();
        apiRequest.execute();
    }

    public void postJsonConfig(Callbacks2.JsonCallback<JSONObject> callback,
                               final Callbacks2.CompletionCallback completionCallback) {
        //发起请求
        String url = SdkContext.getEnvConfig().isDebugEnv() ?
                buildUrl(StringDecoder.decode(""))
                : buildUrl(StringDecoder.decode(""));
        JSONObject object = new JSONObject();
        // Environment info is merged into the body only while AdManagerFacade is enabled.
        if (Account.AdManagerFacade.isEnabled()) {
            Account.AdManagerFacade.applyEnvInfo(object);
        }
        try {
            object.put(StringDecoder.decode(""), AdSettings.getInstance().getOperationCount());
            ApiRequest apiRequest = (ApiRequest) ApiClient3.create(SdkContext.getAppContext())
                    .setUrl(url)
                    .setBody(object)
                    .setSuccessCallback(callback)
                    .setCompletion(completionCallback)
                    .setMethod(Request.Method.POST)
                    .setRetryPolicy(new DefaultRetryPolicy(15000, 3, 1.0f))
                    .build();
            apiRequest.execute();

        } catch (Exception e) {
            completionCallback.onError(new VolleyError(e));
        }
    }

    /**
     * Builds the AdConfigRequest protobuf. Nullable strings go through StringHelper.orEmpty,
     * because protobuf string setters reject null.
     */
    private void requestPositionConfig(BidRequestBuilder request,
                                       final Callbacks2.JsonCallback callback,
                                       final Callbacks2.CompletionCallback completionCallback) {
        //发起请求
        String url = SdkContext.getEnvConfig().isDebugEnv()
                ? buildUrl(StringDecoder.decode(""))
                : buildUrl(StringDecoder.decode(""));
        AdConfigProto.AdConfigRequest.Builder builder = AdConfigProto.AdConfigRequest.newBuilder()
                .setPosition(StringHelper.orEmpty(request.getPositionId()))
                .setSessionId(StringHelper.orEmpty(request.getSessionId()))
                .setRealtimeBid(true)
                .setNetworkType(StringHelper.orEmpty(NetworkUtil.getNetworkType(SdkContext.getAppContext())))
                .setOperationCount((int) AdSettings.getInstance().getOperationCount())
                .setRealTimeBidType(request.getRealTimeBidType());

        // The previous strategy id is sent only for a cached position. Otherwise a level-2 log is
        // written and the field keeps its proto default.
        if (PositionCacheManager.containsPositionId(request.getPositionId())) {
            builder.setPreStgId(StringHelper.orEmpty(PositionCacheManager.getStgId(request.getPositionId())));
        } else {
            AdLogger2.log(StringDecoder.decode("")
                            + request.getPositionId(),
                    StringDecoder.decode("")
                            + request.getPositionId() + StringDecoder.decode(""),
                    2);
        }

        SdkVersions.Version record = SdkVersions.getCurrent(StringDecoder.decode(""));
        if (null != record && record.getCode() >= 220) {
            builder.setBidSupport(true);
        }


        // Only a positive stgType is sent. Zero or a negative value leaves the proto default.
        if (request.getStgType() > 0) {
            builder.setStgType(request.getStgType());
        }

        // The cache price and the max-bid map are optional and are copied only when present.
        if (request.getCachePrice() != null) {
            builder.setCachePrice(request.getCachePrice());
        }

        if (request.getMaxBidEcpmMap() != null) {
            builder.putAllMaxBidEcpmMap(request.getMaxBidEcpmMap());
        }

        if (Account.AdManagerFacade.isEnabled()) {
            builder.putAllCustomTagMap(Account.AdManagerFacade.getConfigMap());
        }

        // The flag is read before the type is registered, so the order matters. For a position
        // type of 3, the first call sends 1 and later calls send 0.
        if (request.getAdPositionType() > 0) {
            builder.setFirstAdPositionType(ConcurrentIdRegistry.containsInt(request.getAdPositionType()) ? 0 : 1);
            ConcurrentIdRegistry.addInt(request.getAdPositionType());
        }

        builder.setFirstSessionId(StringHelper.orEmpty(PositionCacheManager.getCachedIdentifier()));

        // The same first-seen rule applies to the position id: 1 on its first request, when the id
        // is also recorded, and 0 afterwards.
        int rq_id_good_first = ConcurrentIdRegistry.containsString(request.getPositionId()) ? 0 : 1;
        if (rq_id_good_first > 0) {
            ConcurrentIdRegistry.addString(request.getPositionId());
        }
        builder.setFirstAdPosId(rq_id_good_first);

        // A timeout policy is built only for positions known to PositionConfigSource; other
        // requests get a null retry policy. The timeout is the show config's requestTimeoutMs when
        // positive, and 5000 otherwise. For example, a value of 0 gives 5000.
        TimedRetryPolicy futureFlag = null;
        if (PositionConfigSource.getInstance().contains(request.getPositionId())) {
            AdConfig2 config = PositionCacheManager.loadShowConfig();
            int shadow = 5000;
            if (config != null && config.requestTimeoutMs > 0) {
                shadow = config.requestTimeoutMs;
            }
            futureFlag = new TimedRetryPolicy(shadow, 0, 1.0f);
        }
        ((ProtoRequest2) ProtoRequest2.create(SdkContext.getAppContext(), AdConfigProto.AdConfigResp.getDefaultInstance())
                .setRequestMessage(builder.build())
                .setUrl(url)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(futureFlag)
                .setSuccessCallback((response -> {
                    // The callback is optional. When it is present, the response is converted with
                    // PositionConfigConverter before it is delivered.
                    if (null != callback) {
                        callback.onSuccess(PositionConfigConverter.convert(response));
                    }
                }))
                .setCompletion(completionCallback)
                .build())
                .execute();
    }
}
