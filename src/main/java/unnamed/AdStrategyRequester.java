/*
 * Sends POST requests for ad strategy data. Each request method picks a path from
 * resolveStrategyUrl or resolveFileUrl and passes it to buildUrl. buildUrl combines that path with
 * the server address and the base URL through DeviceParams.buildSignature; the server address is
 * chosen from AppConfig's version. Each method then builds a request carrying the caller's success
 * and completion callbacks and executes it. Two methods send protobuf requests built from empty
 * builders; requestAdConfig sends an empty JSON body with an explicit retry policy.
 */
package unnamed;

import com.android.volley.Request;
import com.android.volley.DefaultRetryPolicy;
import android.content.Context;

import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyFileProto;
import com.talratra.guang.adcore.ad.data.pb.AdAutoStrategyProto;

import org.json.JSONObject;

public class AdStrategyRequester extends BaseApiClient {


    public AdStrategyRequester(Context context) {
        super(context);
    }
    /**
     * Picks one of two decoded paths by the flag; requestAdStrategyFile calls it with true and
     * requestAdConfig with false.
     */
    private String resolveStrategyUrl(boolean strategy) {
        String url;
        if (strategy) {
            url = StringDecoder.decode("");

            return url;
        } else {
            url = StringDecoder.decode("");
        }
        return url;
    }
    /**
     * Picks one of two decoded paths by the flag; requestAdStrategy calls it with true.
     */
    private String resolveFileUrl(boolean strategy) {
        String url;
        if (strategy) {
            url = StringDecoder.decode("");

            return url;
        } else {
            url = StringDecoder.decode("");
        }
        return url;
    }

    @Override
    public String getBaseUrl() {
        String url = StringDecoder.decode("");

        return url;
    }

    public void requestAdStrategy(Callbacks2.JsonCallback<AdAutoStrategyProto.AdAutoStrategyResponse> listener,
                                  Callbacks2.CompletionCallback errorListener) {
        String url = resolveFileUrl(true);
        final String encryptedUrl = buildUrl(url);
        // No fields are set on the builder, so the request message sent is the proto with default
        // values. The response type's default instance is passed to create alongside the app
        // context.
        final AdAutoStrategyProto.AdAutoStrategyRequest.Builder builder = AdAutoStrategyProto.AdAutoStrategyRequest.newBuilder();

        ((ProtoRequest2) ProtoRequest2.create(
                SdkContext.getAppContext(),
                AdAutoStrategyProto.AdAutoStrategyResponse.getDefaultInstance())
                .setRequestMessage(builder.build())
                .setUrl(encryptedUrl)
                .setMethod(Request.Method.POST)
                .setSuccessCallback(listener)
                .setCompletion(errorListener)
                .build())
                .execute();
    }

    @Override
    public String buildUrl(String url) {
        // The URL depends on getServerAddress, which reads AppConfig on every call, so a version
        // change affects the next request built.
        String signature = DeviceParams.buildSignature(getServerAddress(), getBaseUrl(), url);

        return signature;
    }

    public void requestAdStrategyFile(Callbacks2.JsonCallback<AdAutoStrategyFileProto.AdAutoStrategyFileResponse> listener,
                                      Callbacks2.CompletionCallback errorListener) {
        String url = resolveStrategyUrl(true);
        final String encryptedUrl = buildUrl(url);
        // As in requestAdStrategy, an empty request message is sent, and the response default
        // instance is passed to create.
        final AdAutoStrategyFileProto.AdAutoStrategyFileRequest.Builder builder = AdAutoStrategyFileProto.AdAutoStrategyFileRequest.newBuilder();

        ((ProtoRequest2) ProtoRequest2.create(
                SdkContext.getAppContext(),
                AdAutoStrategyFileProto.AdAutoStrategyFileResponse.getDefaultInstance())
                .setRequestMessage(builder.build())
                .setUrl(encryptedUrl)
                .setMethod(Request.Method.POST)
                .setSuccessCallback(listener)
                .setCompletion(errorListener)
                .build())
                .execute();
    }

    @Override
    public String getServerAddress() {
        // Version 0 selects the first address; any other version value selects the second.
        if (ServiceLocator.get(AppConfig.class).getVersion() == 0) {
            String key = StringDecoder.decode("");

            return key;
        } else {
            String key1 = StringDecoder.decode("");

            return key1;
        }
    }

    /**
     * The Volley DefaultRetryPolicy(30000, 3, 1.0F) allows three retries after the first attempt.
     * With a multiplier of 1.0, Volley adds the current timeout times the multiplier on each
     * retry, so the timeout goes 30000, 60000, 120000 and then 240000 ms.
     */
    public void requestAdConfig(Callbacks2.JsonCallback<JSONObject> listener, Callbacks2.CompletionCallback errorCallback) {
        String url = resolveStrategyUrl(false);
        // The body is an empty JSONObject; no parameters are added before sending.
        final String encryptedUrl = buildUrl(url);
        //请求参数
        JSONObject param = new JSONObject();

        ((ApiRequest) ApiClient3.create(SdkContext.getAppContext())
                .setUrl(encryptedUrl)
                .setBody(param)
                .setSuccessCallback(listener)
                .setCompletion(errorCallback)
                .setMethod(Request.Method.POST)
                .setRetryPolicy(new DefaultRetryPolicy(30000, 3, 1.0F))
                .build()).execute();
    }
}
