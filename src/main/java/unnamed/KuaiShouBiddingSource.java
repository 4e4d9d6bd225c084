/*
 * Requests a server-to-server bid for one ad position and hands back a KuaiShouS2SBiddingBean.Resp
 * through a BidCallback. bid chooses the path from the SDK version and AdConfigManager settings.
 * bidLegacy sends a protobuf request through ProtoRequest2. bidViaJson posts a JSON body through
 * the base client's newRequest and rebuilds the JSON reply into the same protobuf response type.
 * One shared instance, built with the application context, is reached through SharedHolder.
 */
package unnamed;

import com.android.volley.Request;
import com.googlecode.protobuf.format.JsonFormat;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import org.json.JSONArray;
import org.json.JSONObject;

public class KuaiShouBiddingSource extends BaseApiClient {

    /**
     * Public, so instances beyond the shared one can still be created; each takes the application
     * context from AppCore.
     */
    public KuaiShouBiddingSource() {
        super(AppCore.getAppContext());
    }

    /**
     * Holder class: the shared instance is created when this nested class is first initialized,
     * normally on the first getInstance call.
     */
    public static class SharedHolder {
        private static final KuaiShouBiddingSource instance = new KuaiShouBiddingSource();

        private SharedHolder() {
        }

        public static KuaiShouBiddingSource getInstance() {
            return instance;
        }

    }

    public static KuaiShouBiddingSource getInstance() {
        return SharedHolder.getInstance();
    }

    /**
     * Long.parseLong is outside any try here, so a non-numeric posId throws to the caller instead
     * of reaching onFail. Null token or session id are passed through nullToEmpty before building
     * the request.
     */
    private void bidLegacy(String sdkToken, String posId, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> onBidCallback) {

        ((ProtoRequest2) ProtoRequest2.create(context, KuaiShouS2SBiddingBean.Resp.getDefaultInstance()).setRequestMessage(KuaiShouS2SBiddingBean.Req.newBuilder().setSdkToken(StringHelper.nullToEmpty(sdkToken)).setSessionId(StringHelper.nullToEmpty(sessionId)).addAdImpInfo(KuaiShouS2SBiddingBean.AdImpInfo.newBuilder().setPosId(Long.parseLong(posId)).build()).build()).setUrl(DeviceParams.buildSignature(DeviceParams.getStoredDeviceId(), StringDecoder.decode(""), StringDecoder.decode(""))).setRetries(1).setSuccessCallback(result -> {

            // Printing the response as JSON text is costly, so it only happens when debug logging
            // is on.
            if (AdLogger2.isDebugEnabled()) {
                AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + JsonFormat.printToString(result));
            }
            onBidCallback.onSuccess(result);

        }).setCompletion(error -> onBidCallback.onFail(error.getMessage())).build()).execute();
    }

    /**
     * Sends one ad slot per request: a single-item array holding posId and the constant 1. The
     * session id is not used on this path.
     */
    private final void bidViaJson(String sdkToken, final String posId, String specialTag, String bidParam, BidCallback<KuaiShouS2SBiddingBean.Resp> onBidCallback) {

        // Decoded path passed to buildUrl to form the endpoint of this request.
        final String tag = StringDecoder.decode("");

        // Covers building the JSON body; a JSONException there is reported through onFail.
        try {
            JSONObject body = new JSONObject();

            body.put(StringDecoder.decode(""), specialTag);
            body.put(StringDecoder.decode(""), bidParam);
            body.put(StringDecoder.decode(""), sdkToken);

            JSONArray adArray = new JSONArray();
            JSONObject adItem = new JSONObject();

            adItem.put(StringDecoder.decode(""), posId);
            adItem.put(StringDecoder.decode(""), 1);

            // Index 0 on a new array, so the array always holds exactly this one item.
            adArray.put(0, adItem);
            body.put(StringDecoder.decode(""), adArray);

            //广告请求
            ((ApiRequest) newRequest().setUrl(buildUrl(tag)).setMethod(Request.Method.POST).setBody(body).setSuccessCallback(response -> {

                try {
                    // Missing fields get defaults: code and llsid become -1 and the text fields
                    // become "". For example, a reply without llsid yields requestId "-1".
                    long code = response.optLong(StringDecoder.decode(""), -1L);
                    String errorMsg = response.optString(StringDecoder.decode(""), "");
                    long llsid = response.optLong(StringDecoder.decode(""), -1L);

                    KuaiShouS2SBiddingBean.KsOriginResponse.Builder builder = KuaiShouS2SBiddingBean.KsOriginResponse.newBuilder().setResult(code).setErrorMsg(errorMsg).setLlsid(llsid).setEgid(response.optString(StringDecoder.decode(""), "")).setCookie(response.optString(StringDecoder.decode(""), "")).setImpAdInfo(response.optString(StringDecoder.decode(""), "")).setExtra(response.optString(StringDecoder.decode(""), ""));

                    JSONArray adBidsArray = response.optJSONArray(StringDecoder.decode(""));

                    // A null or empty bids array still succeeds, with a response carrying zero
                    // AdBids.
                    if (adBidsArray != null && adBidsArray.length() > 0) {

                        //遍历出价信息
                        for (int i = 0; i < adBidsArray.length(); i++) {

                            JSONObject adBid = adBidsArray.optJSONObject(i);

                            // Entries that are not JSON objects are skipped; a bid missing
                            // creativeId gets -1, and missing prices get 0.
                            if (adBid != null) {
                                builder.addAdBids(KuaiShouS2SBiddingBean.AdBids.newBuilder().setCreativeId(adBid.optLong(StringDecoder.decode(""), -1)).setEcpm(adBid.optLong(StringDecoder.decode(""), 0)).setBidEcpm(adBid.optLong(StringDecoder.decode(""), 0)).setWinNoticeUrl(adBid.optString(StringDecoder.decode(""), "")).setLossNoticeUrl(adBid.optString(StringDecoder.decode(""), "")).build());
                            }

                        }

                    }

                    //builder.build()置入响应参数
                    KuaiShouS2SBiddingBean.Resp finalResp = KuaiShouS2SBiddingBean.Resp.newBuilder().setRequestId("" + llsid).setKsOriginResponse(builder.build()).build();

                    //回调结果
                    onBidCallback.onSuccess(finalResp);

                } catch (Exception e) {
                    // Catches failures in the conversion and also any exception thrown by
                    // onSuccess itself, forwarding the message to onFail.
                    onBidCallback.onFail(e.getMessage());
                }

            }).setCompletion(error -> {

                String stringValue1 = StringDecoder.decode("");

                // The completion callback may receive a null error; the decoded fallback message
                // is used then.
                onBidCallback.onFail(error != null ? error.getMessage() : stringValue1);

            }).build()).execute();

        } catch (Exception e) {
            onBidCallback.onFail(e.getMessage());
        }
    }

    @Override
    public String getBaseUrl() {

        // Base address used by buildUrl in bidViaJson.
        return StringDecoder.decode("");
    }

    /**
     * From version code 30500 up, the JSON path needs a case-insensitive config match; below it,
     * only the enabled flag counts. For example, version 30400 with the flag set uses bidViaJson,
     * and bidParam is dropped on the legacy path.
     */
    public final void bid(String sdkToken, String posId, String bidParam, String sessionId, BidCallback<KuaiShouS2SBiddingBean.Resp> onBidCallback) {

        if (AppConfig.getSdkVersionCode() >= 30500
                ? AdConfigManager.getInstance().containsIgnoreCase(StringDecoder.decode(""))
                : AdConfigManager.getInstance().getEnabledFlag()) {
            bidViaJson(sdkToken, posId, AdConfigManager.getInstance().getSpecialTag(), bidParam, onBidCallback);
        } else {
            bidLegacy(sdkToken, posId, sessionId, onBidCallback);
        }

    }


    @Override
    public String getServerAddress() {
        // The same stored device id that signs the legacy request URL.
        return DeviceParams.getStoredDeviceId();
    }
}
