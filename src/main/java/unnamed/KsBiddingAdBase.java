/*
 * Runs a server-to-server bidding round for a Kuaishou ad slot and reports how it ended.
 * startBidding gets a bid token from the scene built by buildSceneBuilder and sends it through
 * KuaiShouBiddingSource. On a priced answer it rewrites the first bid, stores the JSON answer with
 * the win and loss notice URLs, and loads the ad. Failures from startBidding go to the main
 * thread, where the bidInProgress flag lets only the first outcome end the load. After the round
 * between loaders, notifyBiddingWin or notifyBiddingLoss fills a stored notice template and sends
 * it as a request whose reply is only logged.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.googlecode.protobuf.format.JsonFormat;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsScene;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adsource.kuaishousource.bidding.pb.KuaiShouS2SBiddingBean;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class KsBiddingAdBase extends BaseAd {

    /** The won bid's answer (JSON), handed to the SDK with the ad request; null while none. */
    public String bidResponse;

    /** The won bid's win and loss notice URL templates; null while none. */
    protected String winUrlTemplate;
    /**
     * Holds the loss notice URL. Within this class only sendNotify assigns it, so reportShow sends
     * nothing until a priced bid has arrived.
     */
    protected String requestTemplate;

    /** The winner's price (cents) and the second price, filled into the notices. */
    protected int trackingCode;
    /**
     * Written into the win notice by reportWin, in place of its second placeholder.
     */
    protected int lossCode;

    /** The loader that won the bidding round this one lost. */
    protected AdLoader adLoader;

    /** 0: the SDK's default sound, 1: muted, else sound on. */
    protected int soundMode = positionConfigItem != null ? positionConfigItem.getMuted() : 0;

    /** The bid's outcome is in (a price or a failure). */
    private boolean bidInProgress;

    public KsBiddingAdBase(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem sourceConfig,
                           AdListener3 adListener3, AdContainer adContainer,
                           String requestTemplate) {
        super(context, adConfig, sourceConfig, adListener3, adContainer, requestTemplate);
    }

    /**
     * 回传竞价结果
     *
     * @param targetAd         广告对象
     * @param bidResponseJson  竞价响应 JSON
     * @param price            出价（ecpm / 100）
     * @param winNoticeUrl     竞胜通知地址
     * @param lossNoticeUrl    竞败通知地址
     */
    public static void sendBidNotify(KsBiddingAdBase targetAd,
                              String bidResponseJson, Double price,
                              String winNoticeUrl, String lossNoticeUrl) {
        // Static entry point for the bid callback; all the work happens in the instance's
        // sendNotify.
        targetAd.sendNotify(bidResponseJson, price, winNoticeUrl, lossNoticeUrl);
    }

    /**
     * Handles a successful win notice request; it logs a fixed message and ignores the reply text.
     */
    private void logBidSuccess(String rawResult) {
        Logger2.log(TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    /**
     * Maps the winning loader's source name to the id written into the loss notice. A name that
     * matches none of the three fixed values gets the final default.
     */
    private String getFallbackValue(String cachedValue) {
        if (StringDecoder.decode("").equals(cachedValue)) {
            return StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(cachedValue)) {
            return StringDecoder.decode("");
        } else if (StringDecoder.decode("").equals(cachedValue)) {
            return StringDecoder.decode("");
        }
        return StringDecoder.decode("");
    }

    /**
     * Handles a failed loss notice request; only a fixed message is logged, and nothing is
     * retried.
     */
    private void onShowError(final VolleyError volleyError) {
        Logger2.log(TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
    }

    private void logShowSuccess(String messageReported) {
        Logger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    /** The bid won a price: keeps its answer and notice URLs, then loads the ad it won (buildSceneBuilder sends the answer). */
    public void sendNotify(String bidResponseJson, Double price, String winNoticeUrl, String lossNoticeUrl) {
        // Marks the outcome as decided first, so a failure that reaches doBidRequest later is
        // ignored and cannot fail a load that is already under way.
        initBidding();
        bidResponse = bidResponseJson;
        winUrlTemplate = winNoticeUrl;
        requestTemplate = lossNoticeUrl;
        // A null price leaves the loader's current bidding price unchanged.
        if (price != null) {
            setBiddingPrice(price);
        }
        load();
    }

    private void initBidding() {
        bidInProgress = true;
    }

    /** The bid brought no ad: the load ends with its reason. */
    private void submitBidRequest(String reason) {
        // -1 is the load-failure code for every bid-side failure. The platform's own code travels
        // inside the reason text, which doBidRequest builds as code, separator, message.
        onLoadFailed(-1, reason);
    }

    /** Drops what a failed load left: no ad waits in this loader. */
    protected void clearState() {
        isCached = false;
        ready = false;
    }

    /** Its ad could not be shown for {@code message}: the listener hears it. */
    protected void showFailStat(String message) {
        AdLogger2.logError(TAG, message);
        if (adListener != null) {
            adListener.onAdShowFailed();
        }
    }

    /** Kuaishou's SDK has started and can load. */
    private boolean checkAvailable() {
        return KsAdSDK.getLoadManager() != null;
    }

    /** The user the reward check is for: the host app's signed-in user. */
    public String getRewardUserId() {
        AppConfig appConfig = AppConfig.getCache();
        // A missing config gives a null user id. That null still goes into the reward map in
        // buildSceneBuilder, since HashMap accepts null values.
        return appConfig != null ? appConfig.getUserId() : null;
    }

    /** This load's id, for the reward check. */
    public String getRewardTaskId() {
        return getRequestId();
    }

    @Override
    public void notifyBiddingWin(AdLoader winner) {
        super.notifyBiddingWin(winner);
        // The base class runs whoever won, but only the winning loader sends its win notice.
        if (winner == this) {
            reportWin();
        }
    }

    @Override
    public void notifyBiddingLoss(AdLoader winner) {
        super.notifyBiddingLoss(winner);
        adLoader = winner;
        // Converts the winner's price to cents. Rounding, not casting, keeps 12.34, whose product
        // is 1233.9999…, at 1234 rather than 1233.
        trackingCode = (int) Math.round(winner.getPrice() * 100);
        // Here reportShow acts as the loss notice. It sends only if sendNotify stored a loss URL
        // earlier.
        reportShow();
    }

    /**
     * 在主线程上报竞价失败
     *
     * @param targetAd        广告对象
     * @param resultCode      错误码
     * @param errorMsg        错误信息
     */
    public static void notifyBidFailure(
            KsBiddingAdBase targetAd, String resultCode, String errorMsg) {
        targetAd.postBidRequest(resultCode, errorMsg);
    }


    private void postBidRequest(String resultCode, String errorMsg) {
        // Moves doBidRequest onto the main thread, so every caller's check and set of
        // bidInProgress runs on one thread.
        MainThreadExecutor.execute(() -> doBidRequest(resultCode, errorMsg));
    }

    private void onWinError(VolleyError volleyError) {
        Logger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
    }

    private String getBidRequestToken2() {
        if (KsAdSDK.getLoadManager() == null) {
            return null;
        }
        // The same scene builder serves the later load. On a loader with no stored answer, the
        // token scene carries only the position id and reward data.
        return KsAdSDK.getLoadManager().getBidRequestToken(buildSceneBuilder().build());
    }

    private void doBidRequest(String resultCode, String errorMsg) {
        // An earlier priced answer or failure already decided the round, so a second outcome must
        // not fail the load again.
        if (bidInProgress) {
            return;
        }
        initBidding();
        submitBidRequest(resultCode + StringDecoder.decode("") + errorMsg);
        // Sends the loss notice too, but only when a loss URL was stored before.
        reportShow();
    }

    /**
     * 根据平台 ID 得出上报用的结果码
     *
     * @param resultCode 平台 ID
     * @return 匹配时为 1，否则为 2
     */
    private int getResultCode(String resultCode) {
        if (StringDecoder.decode("").equals(resultCode)) {
            return 1;
        }
        return 2;
    }

    /** 是否可用 */
    @Override
    public boolean isAvailable() {
        return checkAvailable();
    }

    public void applyExtras(Map<String, Object> extras) {
        if (extras != null) {
            // Only one fixed key is read. Its value's toString becomes the collector's extra, and
            // all other entries are ignored.
            Object adInfo = extras.get(StringDecoder.decode(""));
            if (adInfo != null) {
                AdInfoCollector.setExtra(adInfo.toString());
            }
        }
    }

    @Override
    public void startBidding() {
        if (checkAvailable()) {
            String bidToken = getBidRequestToken2();
            if (TextUtils.isEmpty(bidToken)) {
                // Code 504 covers both an empty token and an SDK that has not started, which is
                // the else branch below.
                postBidRequest(String.valueOf(504),
                        StringDecoder.decode(""));
            } else {
                // 获取到token后，使用token进行bid请求
                KuaiShouBiddingSource.getInstance().bid(
                        bidToken,
                        positionId, getAdType(), getSessionId(), new BidCallback() {
                            @Override
                            public void onFail(String errorMsg) {
                                // 如果竞价失败，则返回这个错误码
                                KsBiddingAdBase.notifyBidFailure(KsBiddingAdBase.this,
                                        String.valueOf(510), errorMsg);
                            }

                            @Override
                            public void onSuccess(Object o) {
                                // The source must deliver a Resp here; any other object fails this
                                // cast inside the callback.
                                handleBidResponse((KuaiShouS2SBiddingBean.Resp) o);
                            }

                            /** 处理 response */
                            public void handleBidResponse(KuaiShouS2SBiddingBean.Resp resp) {
                                // 广告平台竞价结果
                                KuaiShouS2SBiddingBean.KsOriginResponse ksOriginResponse = resp.getKsOriginResponse();
                                // 结果，1：成功，否则为失败
                                String result = String.valueOf(ksOriginResponse.getResult());
                                String errorMsg = ksOriginResponse.getErrorMsg();

                                List<KuaiShouS2SBiddingBean.AdBids> adBidsList = ksOriginResponse.getAdBidsList();
                                // A result of 1 with at least one bid counts as success, and only
                                // the first bid is used. Anything else falls through to the
                                // failure report below with the platform's result code.
                                if (ksOriginResponse.getResult() == 1L && !adBidsList.isEmpty()) {
                                    KuaiShouS2SBiddingBean.AdBids adBids = adBidsList.get(0);
                                    if (!TextUtils.isEmpty(String.valueOf(adBids.getBidEcpm()))) {
                                        // 将 ecpm 填入竞胜通知地址
                                        String winNoticeUrlStr = adBids.getWinNoticeUrl();
                                        // The ecpm is in cents, e.g. 1500. It replaces the
                                        // placeholder in the win URL as the text "1500".
                                        long ecpm = adBids.getEcpm();
                                        if (!TextUtils.isEmpty(winNoticeUrlStr)) {
                                            winNoticeUrlStr = winNoticeUrlStr.replace(
                                                    StringDecoder.decode(""), String.valueOf(ecpm));
                                        }
                                        // If rebuilding or printing the response throws, the bid
                                        // is treated as failed with code 512 instead of being
                                        // loaded.
                                        try {
                                            // 用带 ecpm 和竞胜通知地址的首个出价重建响应
                                            KuaiShouS2SBiddingBean.AdBids bids = ksOriginResponse.getAdBids(0).toBuilder()
                                                    .setBidEcpm(ecpm)
                                                    .setWinNoticeUrl(winNoticeUrlStr).build();
                                            KuaiShouS2SBiddingBean.KsOriginResponse response =
                                                    ksOriginResponse.toBuilder()
                                                            .setAdBids(0, bids).build();
                                            bidResponse = JsonFormat.printToString(
                                                    response);
                                            // Converts cents to the price unit: 1500 / 100 gives
                                            // 15.0.
                                            Double price = (double) adBids.getEcpm() / 100;
                                            KsBiddingAdBase.sendBidNotify(
                                                    KsBiddingAdBase.this,
                                                    bidResponse,
                                                    price,
                                                    winNoticeUrlStr,
                                                    adBids.getLossNoticeUrl());
                                            // Returning here keeps a successful bid from also
                                            // reaching the failure report below.
                                            return;
                                        } catch (Exception e) {
                                            result = String.valueOf(512);
                                            errorMsg = StringDecoder.decode("");
                                        }
                                    }
                                }
                                // Gives a failure that has no result code the generic code 512.
                                if (TextUtils.isEmpty(result)) {
                                    result = String.valueOf(512);
                                }

                                if (TextUtils.isEmpty(errorMsg)) {
                                    errorMsg = StringDecoder.decode("");
                                }
                                KsBiddingAdBase.notifyBidFailure(KsBiddingAdBase.this,
                                        result, errorMsg);
                            }
                        }
                );
            }

        } else {
            // The SDK has not started, so the same 504 code is reported without asking for a
            // token.
            postBidRequest(String.valueOf(504), StringDecoder.decode(""));
        }

    }

    /**
     * Always true, so this loader always takes part in bidding.
     */
    public boolean isBiddingEnabled() {
        return true;
    }

    public void reportShow() {
        if (requestTemplate != null) {
            // With no winner recorded, the empty name gives code 2 and a fallback lookup on "".
            String resultCode = adLoader != null ? adLoader.getSourceName() : "";
            int resultCodeInt = getResultCode(resultCode);
            String fallbackId = StringDecoder.decode("");
            // The default fallback id stands unless the winner's name failed the match, in which
            // case getFallbackValue picks it.
            if (resultCodeInt == 2) {
                fallbackId = getFallbackValue(resultCode);
            }

            // Fills the three placeholders with the winner's price in cents, the 1/2 match code
            // and the fallback id. If notifyBiddingLoss has not run, trackingCode is still int's
            // default 0.
            String finalUrl = requestTemplate
                    .replace(StringDecoder.decode(""), String.valueOf(trackingCode))
                    .replace(StringDecoder.decode(""), String.valueOf(resultCodeInt))
                    .replace(StringDecoder.decode(""), fallbackId);
            Logger2.log(TAG + StringDecoder.decode(""),
                    StringDecoder.decode("") + requestTemplate);
            Logger2.log(TAG + StringDecoder.decode(""),
                    StringDecoder.decode("") + trackingCode + StringDecoder.decode("") + resultCodeInt + StringDecoder.decode("") + fallbackId);
            Logger2.log(TAG + StringDecoder.decode(""),
                    StringDecoder.decode("") + finalUrl);

            // Fire-and-forget: the listeners only log, so a failed notice has no effect on the ad.
            ApiRequest request = RequestBuilder2.create(AppCore.getAppContext())
                    .setUrl(finalUrl).setSuccessListener(
                            this::logShowSuccess)
                    .setErrorListener(this::onShowError).build();
            request.execute();
        }
    }

    public void reportWin() {
        if (winUrlTemplate != null) {
            // The win notice gets the price as a double in price units, e.g. "15.0", while the
            // loss notice carries cents.
            double currentPrice = getPrice();
            String rawResult = winUrlTemplate.replace(StringDecoder.decode(""), String.valueOf(currentPrice));
            rawResult = rawResult.replace(StringDecoder.decode(""), String.valueOf(lossCode));

            Logger2.log(TAG + StringDecoder.decode(""),
                    StringDecoder.decode("") + currentPrice + StringDecoder.decode("") + lossCode + rawResult );
            ApiRequest request = RequestBuilder2.create(AppCore.getAppContext())
                    .setUrl(rawResult)
                    .setSuccessListener(this::logBidSuccess)
                    .setErrorListener(this::onWinError).build();
            request.execute();
        }
    }

    public void runWhenSdkReady(Runnable runnable) {
        // Without the SDK the load fails at once and the runnable is dropped. Setting
        // bidInProgress keeps a later bid failure from failing the load again.
        if (KsAdSDK.getLoadManager() == null) {
            initBidding();
            submitBidRequest(StringDecoder.decode(""));
        } else {
            runnable.run();
        }
    }

    public int getBidFloor() {
        // A whole number from 1 to 5, since Math.random() is in [0, 1).
        double random = Math.floor(Math.random() * 5 + 1) ;
        // Bids 1 to 5 cents under the current price, truncated to whole cents and never below 0.
        // For example, a price of 3.00 with a draw of 2 gives 2.98, so 298.
        return Math.max(0, BigDecimal.valueOf(getPrice() - (random * 0.01)).multiply(BigDecimal.valueOf(100)).intValue());
    }

    /**
     * 提供用于采集广告信息的快手广告对象，默认没有
     */
    public Object getAdInfoSource() throws Throwable {
        // Subclasses override this to return the loaded SDK ad object; null makes fetchAdInfo do
        // nothing.
        return null;
    }

    /**
     * 将快手广告信息填充到 AdInfoCollector
     */
    @Override
    public void fetchAdInfo() {
        AdInfo adInfo;
        try {
            Object rawAdInfo = getAdInfoSource();
            if (rawAdInfo == null) {
                return;
            }

            // An object of the wrong type throws ClassCastException here, which the Throwable
            // catch below logs before returning.
            adInfo = (AdInfo) rawAdInfo;
        } catch (Throwable e) {
            e.printStackTrace();
            Logger2.logError(null, StringDecoder.decode(""));
            return;
        }
        if (adInfo.adBaseInfo != null) {
            // Only when an app name is present are the corporation and package recorded. Otherwise
            // the product name stands in as the app name.
            if (!TextUtils.isEmpty(adInfo.adBaseInfo.appName)) {
                AdInfoCollector.setAppName(adInfo.adBaseInfo.appName);
                AdInfoCollector.setCorporationName(adInfo.adBaseInfo.corporationName);
                AdInfoCollector.setAppPackageName(adInfo.adBaseInfo.appPackageName);
            } else {
                AdInfoCollector.setAppName(adInfo.adBaseInfo.productName);
            }
            // The description is copied whenever base info exists, whichever name branch ran.
            AdInfoCollector.setDescription(adInfo.adBaseInfo.adDescription);
        }
    }

    public KsScene.Builder buildSceneBuilder() {
        KsScene.Builder builder = new KsScene.Builder(
                Long.parseLong(positionId));
        Map<String, String> map = new HashMap<>();
        map.put(StringDecoder.decode(""), getRewardUserId());
        map.put(StringDecoder.decode(""), getRewardTaskId());
        // The user and task ids travel with the ad, so the reward check can match them to this
        // user and load.
        builder.rewardCallbackExtraData(map);
        // An empty or null answer is not set, so a scene built before any bid carries no bid
        // response.
        if (!TextUtils.isEmpty(bidResponse)) {
            builder.setBidResponse(bidResponse);
        }
        return builder;
    }
}
