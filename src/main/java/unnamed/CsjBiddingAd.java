/*
 * Runs a server-to-server bid for a CSJ (TTAdSdk) ad slot, then loads the ad that the bid won.
 * startBidding sends the subclass's payload and a floor price in cents through BiddingManager. The
 * callback parses the protobuf reply on a background thread and posts one of two results back. On
 * success, sendBidSuccess stores the material (adm), the win and loss notice URL lists and the
 * price, then calls load(). On failure, postReport ends the load as failed. buildAdSlot later
 * hands adm to CSJ through withBid, and the win or loss notices go out when the round settles;
 * loadFinished makes any failure report after the bid has ended a no-op.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ScreenUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.google.protobuf.ProtocolStringList;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.csjsource.bidding.pb.CSJS2SBiddingBean;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * CSJ Bidding广告基类
 */
public abstract class CsjBiddingAd extends BaseAd {
    
    /**
     * Built once by buildAdSlot and kept; later calls reuse it and only add the bid material and
     * media extra.
     */
    private AdSlot.Builder slotBuilder;

    //后端返回的竞价结果
    public String adm;
    
    // 额外配置
    public boolean renderControlEnabled;
    
    /** CSJ's id of this ad slot. */
    protected String codeId = getAdId();

    /** The win and loss notice URLs of the won bid (JSON arrays); null while none. */
    protected String noticeUrlsJson;
    /**
     * The loss notice URLs of the won bid, as a JSON array; loadTrackingUrls and loadLossUrls read
     * them, and both stay null until sendBidSuccess runs.
     */
    protected String trackingUrlsJson;

    /** The loader that won the bidding round this one lost. */
    protected AdLoader adLoader;

    /** How long the bid may take, sent with the bid request. */
    protected long durationMillis;

    /** The ad load request's prime slot and sequence, when the config fills them. */
    protected String primeRit;
    protected int adloadSeq;

    /** The bid has ended, with a price or without. */
    private boolean loadFinished;

    /**
     * The field initializer codeId = getAdId() runs after this super call returns, so getAdId sees
     * whatever state BaseAd's constructor has set.
     */
    public CsjBiddingAd(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item,
                        AdListener3 listener, AdContainer adContainer, String positionType) {
        super(context, config, item, listener, adContainer, positionType);
    }
    
    /**
     * Ends the load as failed at most once: after a success or an earlier failure has set
     * loadFinished it returns at once. Otherwise it reports the code and message joined into one
     * text, then sends the loss notices, which go out only when trackingUrlsJson is set and
     * isBidReady holds.
     */
    private void reportEvent(String code, String message) {
        long token = System.currentTimeMillis();
        if (loadFinished) {
            long speed = System.currentTimeMillis() - token;
            if (speed > 1758610034642L) {
                System.out.println(speed + "");
            }
            return;
        }
        // Set before onLoadFailed, so any report that arrives later, including one made from
        // inside that callback, stops at the check above.
        finishLoading();
        onLoadFailed(code + StringDecoder.decode("") + message);
        loadTrackingUrls();
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Success handler for each win notice request in loadNoticeUrls; it only logs, and the
     * response body is not read.
     */
    private void reportReadyEvent(String responseMsg) {
        long token = System.currentTimeMillis();
        AdLogger2.log(TAG, StringDecoder.decode(""));
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Failure reports run reportEvent through AsyncExecutor.execute rather than on the calling
     * path, so the caller returns before onLoadFailed fires.
     */
    private void postReport(String code, String message) {
        long token = System.currentTimeMillis();
        AsyncExecutor.execute(() -> reportEvent(code, message), false);
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Looks for the suffix in three shapes, in order: a key whose value is a JSON string holding
     * the suffix field; a key holding an object whose field is a JSON string with a nested object
     * holding the suffix; and a plain top-level string. The first non-empty value is stored and
     * the method returns. A JSON error in one shape falls through to the next, and when all three
     * are empty the suffix is left as it was.
     */
    private void parseBidConfig(JSONObject jsonObject) {
        long token = System.currentTimeMillis();
        if (jsonObject.has(StringDecoder.decode(""))) {
            try {
                String str = jsonObject.optString(StringDecoder.decode(""));
                // optString yields "" for a missing key, and new JSONObject("") throws
                // JSONException, so a missing or malformed value lands in the catch and the second
                // shape is tried.
                JSONObject bidObj = new JSONObject(str);
                String suffixString = bidObj.optString(StringDecoder.decode(""));
                if (!TextUtils.isEmpty(suffixString)) {
                    loadInfo.setSuffix(suffixString);
                    long token1 = System.currentTimeMillis() - token;
                    if (token1 > 1758610034642L) {
                        System.out.println(token1 + "");
                    }
                    return;
                }
            } catch (JSONException e) {
                // 解析失败时尝试下一种格式
            }
        }
        if (jsonObject.has(StringDecoder.decode(""))) {
            try {
                JSONObject bidObj = jsonObject.optJSONObject(StringDecoder.decode(""));
                if (bidObj != null) {
                    String bidStr = bidObj.optString(StringDecoder.decode(""));
                    // A bad or empty nested string throws here as well and falls through to the
                    // top-level lookup below.
                    JSONObject bidObj2 = new JSONObject(bidStr);
                    JSONObject adm = bidObj2.optJSONObject(StringDecoder.decode(""));
                    if (adm != null) {
                        String suffixString = adm.optString(StringDecoder.decode(""));
                        if (!TextUtils.isEmpty(suffixString)) {
                            loadInfo.setSuffix(suffixString);
                            long token1 = System.currentTimeMillis() - token;
                            if (token1 > 1758610034642L) {
                                System.out.println(token1 + "");
                            }
                            return;
                        }
                    }
                }
            } catch (JSONException e) {
                // 解析失败时尝试下一种格式
            }
        }
        try {
            String suffixString = jsonObject.optString(StringDecoder.decode(""));
            if (!TextUtils.isEmpty(suffixString)) {
                loadInfo.setSuffix(suffixString);
            }
        } catch (Exception e) {
        }
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Adds the prime slot and load sequence to CSJ's slot only when AdConfigManager's auto-fill
     * flag is on; otherwise the builder is left as it was. buildAdSlot calls this after the base
     * settings, so these values sit on top of them.
     */
    public void applyAdSlotParams(AdSlot.Builder slotBuilder) {
        long token = System.currentTimeMillis();
        AdConfigManager adConfigManager = AdConfigManager.getInstance();
        if (adConfigManager.isAutoFill()) {
            slotBuilder
                    .setPrimeRit(primeRit)
                    .setAdloadSeq(adloadSeq);
        }
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Success handler for each loss notice request in loadTrackingUrls; it only logs.
     */
    private void reportStartLoad(String responseMsg) {
        long token = System.currentTimeMillis();
        AdLogger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Error handler for the same loss notice requests; the VolleyError is not inspected.
     */
    private void reportError(VolleyError error) {
        long token = System.currentTimeMillis();
        AdLogger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Static entry the bid callback posts to on success; it passes the material, price and URL
     * lists straight to sendBidSuccess.
     */
    public static void notifyBidSuccess(CsjBiddingAd ad, String adm, Double winRawPrice, String winNoticeUrls, String lossNoticeUrls) {
        long token = System.currentTimeMillis();
        ad.sendBidSuccess(adm, winRawPrice, winNoticeUrls, lossNoticeUrls);
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    @Override
    public void startBidding() {
        long token = System.currentTimeMillis();
        // When this loader is not bidding, no request is made and reportNotReady ends the load
        // with code -1.
        if (isBidding()) {
            String biddingInfo = getBidPayload();
            // An empty payload ends the load with code 504 before any request is sent.
            if (TextUtils.isEmpty(biddingInfo)) {
                postReport(String.valueOf(504),
                        StringDecoder.decode(""));
                long speed = System.currentTimeMillis() - token;
                if (speed > 1758610034642L) {
                    System.out.println(speed + "");
                }
                return;
            }
            // The floor price is sent in cents, truncated: a getPrice of 12.345 gives BigDecimal
            // 1234.500, and intValue makes it 1234. It stays 0 when there is no bid info or the
            // price is null, zero or negative.
            long price = 0;
            if (getBidInfo() != null) {
                Double priceDouble = getPrice();
                if (priceDouble != null && priceDouble > 0) {
                    price = BigDecimal.valueOf(priceDouble).multiply(BigDecimal.valueOf(100)).intValue();
                }
            }
            
            BidCallback callback = new BidCallback() {
                @Override
                public void onSuccess(Object response) {
                    long token = System.currentTimeMillis();
                    // The response must be a CSJS2SBiddingBean.Resp; any other type throws
                    // ClassCastException here.
                    handleResponse((CSJS2SBiddingBean.Resp) response);
                    long speed = System.currentTimeMillis() - token;
                    if (speed > 1758610034641L) {
                        System.out.println(speed + "");
                    }
                }
                
                public void handleResponse(final CSJS2SBiddingBean.Resp resp) {
                    long token = System.currentTimeMillis();
                    // Parsing runs off the calling thread, and every outcome is handed back
                    // through AsyncExecutor.post, so sendBidResult and notifyBidSuccess run on the
                    // posting executor's thread.
                    AsyncExecutor.runInBackground(() -> {
                        long token1 = System.currentTimeMillis();
                        String biddingCode = String.valueOf(resp.getStatusCode());
                        if (TextUtils.isEmpty(biddingCode)) {
                            biddingCode = String.valueOf(512);
                        }
                        // adm is stored before the status check, so even a failed reply leaves its
                        // material in the field, where buildAdSlot would pass it to withBid.
                        adm = resp.getAdm();
                        String finalBiddingCode = biddingCode;
                        // A win needs both the expected status code and a non-empty adm. Anything
                        // else is posted as a failure carrying the status code and the reply's
                        // desc, or a default text when desc is empty.
                        if (!StringDecoder.decode("").equals(finalBiddingCode) || TextUtils.isEmpty(adm)) {
                            final String desc = resp.getDesc();
                            AsyncExecutor.post(() -> {
                                long token2 = System.currentTimeMillis();
                                sendBidResult(CsjBiddingAd.this, finalBiddingCode, TextUtils.isEmpty(desc) ? StringDecoder.decode("") : desc);
                                long speed = System.currentTimeMillis() - token2;
                                if (speed > 1758610034641L) {
                                    System.out.println(speed + "");
                                }
                            });
                            long speed = System.currentTimeMillis() - token1;
                            if (speed > 1758610034641L) {
                                System.out.println(speed + "");
                            }
                            return;
                        }
                        try {
                            // The price goes through its text form; a value that does not parse,
                            // or any other exception in this block, is reported as code 512 by the
                            // catch below.
                            final Double bidPrice = Double.parseDouble(String.valueOf(resp.getPrice()));
                            final ProtocolStringList winNoticeUrl = resp.getWinNoticeUrlList();
                            final ProtocolStringList lossNoticeUrl = resp.getLossNoticeUrlList();
                            // Both URL lists are serialised to JSON array strings with fastjson,
                            // and loadNoticeUrls and loadTrackingUrls later turn them back into
                            // lists with JSON.parseArray.
                            final String win_notice_url = JSON.toJSONString(winNoticeUrl);
                            final String loss_notice_url = JSON.toJSONString(lossNoticeUrl);
                            AsyncExecutor.post(() -> {
                                long token2 = System.currentTimeMillis();
                                // adm is read again from the reply on the posted thread, so the
                                // value handed on is the reply's own even if the field changed in
                                // between.
                                adm = resp.getAdm();
                                notifyBidSuccess(CsjBiddingAd.this, adm, bidPrice, win_notice_url, loss_notice_url);
                                long speed = System.currentTimeMillis() - token2;
                                if (speed > 1758610034641L) {
                                    System.out.println(speed + "");
                                }
                            });
                            long speed = System.currentTimeMillis() - token1;
                            if (speed > 1758610034641L) {
                                System.out.println(speed + "");
                            }
                        } catch (Exception e) {
                            final String desc = resp.getDesc();
                            final String finalBiddingCode1 = String.valueOf(512);
                            AsyncExecutor.post(() -> {
                                long token2 = System.currentTimeMillis();
                                sendBidResult(CsjBiddingAd.this, finalBiddingCode1, TextUtils.isEmpty(desc) ? StringDecoder.decode("") : desc);
                                long speed = System.currentTimeMillis() - token2;
                                if (speed > 1758610034641L) {
                                    System.out.println(speed + "");
                                }
                            });
                            long speed = System.currentTimeMillis() - token1;
                            if (speed > 1758610034641L) {
                                System.out.println(speed + "");
                            }
                        }
                    });
                    long speed = System.currentTimeMillis() - token;
                    if (speed > 1758610034640L) {
                        System.out.println(speed + "");
                    }
                }
                
                // A failed bid request becomes code 510; an empty message is replaced by a default
                // text.
                @Override
                public void onFail(String msg) {
                    long token = System.currentTimeMillis();
                    String des = TextUtils.isEmpty(msg) ? StringDecoder.decode("") : msg;
                    sendBidResult(CsjBiddingAd.this, String.valueOf(510), des);
                    long speed = System.currentTimeMillis() - token;
                    if (speed > 1758610034641L) {
                        System.out.println(speed + "");
                    }
                }
            };
            // One bid request carries the payload, user id, CSJ slot id, time limit, ad count (1
            // unless a subclass overrides it) and the floor price in cents; the reply comes back
            // through the callback above.
            BiddingManager.getInstance().bid(biddingInfo, getUserId(), codeId, durationMillis, getAdCount(), price, callback);
        } else {
            reportNotReady();
        }
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Always allows a bidding load; nothing is checked.
     */
    public boolean canLoadBidding() {
        long token = System.currentTimeMillis();
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
        return true;
    }
    
    /**
     * Always reports the cache as valid; nothing is checked.
     */
    public boolean isCacheValid() {
        long token = System.currentTimeMillis();
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
        return true;
    }
    
    /**
     * Sends the loss notices when URLs are stored and isBidReady holds. The winner's source key is
     * matched against five fixed keys to choose a code, and no winner or an unmatched key leaves
     * the code empty. Each URL then gets three substitutions, the last two filling in the ad type
     * and that code, and is fetched with one request per URL.
     */
    public void loadTrackingUrls() {
        long token = System.currentTimeMillis();
        if (trackingUrlsJson != null && isBidReady()) {
            String code = "";
            if (adLoader != null) {
                String sourceKey = adLoader.getAdInfo().getSourceKey();
                if (sourceKey.equals(StringDecoder.decode(""))) {
                    code = StringDecoder.decode("");
                } else if (sourceKey.equals(StringDecoder.decode(""))) {
                    code = StringDecoder.decode("");
                } else if (sourceKey.equals(StringDecoder.decode(""))) {
                    code = StringDecoder.decode("");
                } else if (sourceKey.equals(StringDecoder.decode(""))) {
                    code = StringDecoder.decode("");
                } else if (sourceKey.equals(StringDecoder.decode(""))) {
                    code = StringDecoder.decode("");
                }
            }
            // A null list from parseArray means no request is sent.
            List<String> urls = JSON.parseArray(trackingUrlsJson, String.class);
            if (urls != null) {
                for (String url : urls) {
                    final String finalreportUrl = url.replace(StringDecoder.decode(""), StringDecoder.decode(""))
                            .replace(StringDecoder.decode(""), getAdType())
                            .replace(StringDecoder.decode(""), code);
                    AdLogger2.log( TAG + StringDecoder.decode(""),
                            StringDecoder.decode("") + getAdType() + StringDecoder.decode("") + code + StringDecoder.decode("") + finalreportUrl);
                    ApiRequest request = RequestBuilder2.create(AppCore.getAppContext()).url(finalreportUrl)
                            .onSuccess(body -> reportStartLoad(body))
                            .onError(error -> reportError(error))
                            .build();
                    request.execute();
                }
            }
        }
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Sends the stored win notice URLs unchanged, one request each, and only when URLs are present
     * and isBidReady holds; notifyBiddingWin calls it when this loader is the winner.
     */
    public void loadNoticeUrls() {
        long token = System.currentTimeMillis();
        if (noticeUrlsJson != null && isBidReady()) {
            List<String> urls = JSON.parseArray(noticeUrlsJson, String.class);
            if (urls != null) {
                for (String noticeUrl : urls) {
                    AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + noticeUrl);
                    ApiRequest request = RequestBuilder2.create(AppCore.getAppContext()).url(noticeUrl)
                            .onSuccess(body -> reportReadyEvent(body))
                            .onError(error -> reportNetworkError(error))
                            .build();
                    request.execute();
                }
            }
        }
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Static failure entry used by the bid callback; it goes through postReport, so reportEvent
     * runs later and drops the report if the bid has already ended.
     */
    public static void sendBidResult(CsjBiddingAd ad, final String biddingCode, final String description) {
        long token = System.currentTimeMillis();
        ad.postReport(biddingCode, description);
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    private void reportNetworkError(VolleyError error) {
        long token = System.currentTimeMillis();
        AdLogger2.log(TAG, StringDecoder.decode(""));
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Also fetches the stored loss URLs, but unlike loadTrackingUrls it has no null or readiness
     * check and makes a single substitution per URL.
     */
    public void loadLossUrls() {
        long token = System.currentTimeMillis();
        List<String> urls = JSON.parseArray(trackingUrlsJson, String.class);
        if (urls != null) {
            for (String url : urls) {
                final String lossUrl = url.replace(StringDecoder.decode("")
                        , StringDecoder.decode(""));
                AdLogger2.log( TAG + StringDecoder.decode(""), StringDecoder.decode("") + lossUrl);
                ApiRequest request = RequestBuilder2.create(AppCore.getAppContext()).url(lossUrl)
                        .onSuccess(body -> reportBidFail(body))
                        .onError(error -> reportLoadError(error))
                        .build();
                request.execute();
            }
        }
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Error handler for the loadLossUrls requests; it only logs.
     */
    private void reportLoadError(VolleyError error) {
        long token = System.currentTimeMillis();
        AdLogger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Success handler for the loadLossUrls requests; the body is not read.
     */
    private void reportBidFail(String responseMsg) {
        long token = System.currentTimeMillis();
        AdLogger2.log(TAG + StringDecoder.decode(""),
                StringDecoder.decode(""));
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Subclasses supply the bid request body; an empty value makes startBidding fail with code
     * 504.
     */
    public abstract String getBidPayload();

    /** What CSJ says of its loaded ad (its bid data), read by reflection; none by default. */
    public Object getRawResponse() throws Throwable {
        return null;
    }

    /** The ad kind of the subclass, where it names one. */
    public AdSourceType getAdSourceType() {
        return null;
    }

    /**
     * Marks the bid as ended so that reportEvent drops any later failure report.
     */
    private void finishLoading() {
        loadFinished = true;
    }

    /** Drops what a failed load left: no ad waits in this loader. */
    protected void clearState() {
        isCached = false;
        ready = false;
    }

    /** The bid is not possible now (CSJ not started): the load ends. */
    private void reportNotReady() {
        postReport(String.valueOf(-1), StringDecoder.decode(""));
    }

    /** How many ads one request asks for. */
    public int getAdCount() {
        return 1;
    }

    /** The user the reward check is for: the host app's signed-in user. */
    public String getUserId() {
        AppConfig appConfig = AppConfig.getCache();
        return appConfig != null ? appConfig.getUserId() : null;
    }

    /** The extra data CSJ hands back to the reward check. */
    public String getMediaExtra() {
        return loadInfo.getCustomData();
    }

    /** The bid won a price: keeps the ad's material and notice URLs, then loads the ad it won (buildAdSlot sends the material). */
    public void sendBidSuccess(String adm, Double price, String winNoticeUrls, String lossNoticeUrls) {
        // Marked first, so a failure report that arrives after this success is dropped.
        finishLoading();
        this.adm = adm;
        noticeUrlsJson = winNoticeUrls;
        // The loss URL list from the bid reply lands here and is read by loadTrackingUrls and
        // loadLossUrls.
        trackingUrlsJson = lossNoticeUrls;
        // A null price leaves the price already set on the loader unchanged.
        if (price != null) {
            setBiddingPrice(price);
        }
        load();
    }

    @Override
    public void notifyBiddingWin(AdLoader winner) {
        super.notifyBiddingWin(winner);
        // Win notices go out only when this loader is the winner; the base class handles
        // everything else.
        if (winner == this) {
            loadNoticeUrls();
        }
    }

    @Override
    public void notifyBiddingLoss(AdLoader winner) {
        super.notifyBiddingLoss(winner);
        // The winner is stored before loadTrackingUrls, because that method reads its source key
        // to choose the code it puts into each loss URL.
        adLoader = winner;
        loadTrackingUrls();
    }
    
    /**
     * Copies details of the loaded ad into loadInfo. It reads the raw response, parses a nested
     * JSON string from one key, adds two top-level values to it, then stores five fields. Any
     * Throwable is logged, and the class name of getExtraInfo's object, when there is one, is kept
     * as the domain. The plugin version is stored last, whatever the outcome above.
     */
    public void updateAdInfo() {
        long token = System.currentTimeMillis();
        JSONObject resp = null;
        JSONObject adResult = null;
        try {
            // The raw response must be a JSONObject; another type throws ClassCastException, which
            // the catch below handles. The default getRawResponse returns null, so nothing is
            // parsed.
            resp = (JSONObject) getRawResponse();
            if (resp != null && resp.has(StringDecoder.decode(""))) {
                adResult = new JSONObject(resp.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                adResult.put(StringDecoder.decode(""), resp.optString(StringDecoder.decode(""), null));
                adResult.put(StringDecoder.decode(""), resp.optString(StringDecoder.decode(""), null));
            }
        } catch (Throwable exception) {
            AdLogger2.logError(null, StringDecoder.decode(""));
            if (getExtraInfo() != null) {
                loadInfo.setDomain(getExtraInfo().getClass().getName());
            }
        } finally {
            // The finally block runs after a failure too; adResult is non-null only when the
            // nested string parsed, so the fields are copied only from a complete parse.
            if (adResult != null) {
                loadInfo.setSubtitle(adResult.optString(StringDecoder.decode(""), null));
                loadInfo.setSuffix(adResult.optString(StringDecoder.decode(""), null));
                loadInfo.setText(adResult.optString(StringDecoder.decode(""), null));
                loadInfo.setRegion(adResult.optString(StringDecoder.decode(""), null));
                loadInfo.setRef(adResult.optString(StringDecoder.decode(""), null));
            }
            // When a response existed but gave no suffix, the body stands in for it.
            if (resp != null && TextUtils.isEmpty(loadInfo.getSuffix())) {
                loadInfo.setSuffix(loadInfo.getBody());
            }
        }
        
        try {
            // Any failure reading the plugin version is ignored, and the device id then keeps its
            // old value.
            loadInfo.setDeviceId(TTAdSdk.getAdManager().getPluginVersion());
        } catch (Throwable ignore) {
        }
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    @Override
    public void release() {
        long token = System.currentTimeMillis();
        super.release();
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034641L) {
            System.out.println(speed + "");
        }
    }
    
    /**
     * Builds the CSJ slot for load(). The base settings, the auto-fill values, render control and
     * the splash size are applied once, on the first call. The bid material is added on every
     * call.
     */
    public AdSlot buildAdSlot() {
        long token = System.currentTimeMillis();
        if (slotBuilder == null) {
            // Screen size in pixels; the image size takes pixels, while the express view size is
            // converted to dp.
            int screenWidth = ScreenUtils.getAppScreenWidth();
            int screenHeight = ScreenUtils.getAppScreenHeight();
            slotBuilder = new AdSlot.Builder()
                    .setCodeId(this.codeId)
                    .setSupportDeepLink(true)
                    .setAdCount(1)
                    .setImageAcceptedSize(screenWidth, screenHeight)
                    .setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight))
                    .setUserID(getUserId())
                    .setMediaExtra(getMediaExtra())
                    .setOrientation(TTAdConstant.VERTICAL);
            
            applyAdSlotParams(slotBuilder);
            
            if (renderControlEnabled) {
                slotBuilder.supportRenderControl();
            }
            
            // For a splash slot, the container's laid-out size replaces the screen size. For
            // example, a 1080x1920 px container at density 3 gives an express size of 360x640 dp.
            // Before layout the width and height are 0, so the screen size is used instead. With
            // no container view, the sizes set above stay.
            if (getAdSourceType() == AdSourceType.SPLASH && adContainer != null) {
                ViewGroup containerView = adContainer.getContainerView();
                if (containerView != null) {
                    int width = containerView.getWidth();
                    int height = containerView.getHeight();
                    if (width > 0 && height > 0) {
                        slotBuilder.setImageAcceptedSize(width, height);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(width), SizeUtils.px2dp(height));
                    } else {
                        slotBuilder.setImageAcceptedSize(screenWidth, screenHeight);
                        slotBuilder.setExpressViewAcceptedSize(SizeUtils.px2dp(screenWidth), SizeUtils.px2dp(screenHeight));
                    }
                }
            }
        }
        // Outside the once-only block, so a slot built after a won bid carries adm even when the
        // builder was made earlier. The media extra is set again so that it reflects the current
        // custom data.
        if (!TextUtils.isEmpty(adm)) {
            slotBuilder.withBid(adm);
            slotBuilder.setMediaExtra(getMediaExtra());
        }
        AdSlot adSlot = slotBuilder.build();
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034641L) {
            System.out.println(speed + "");
        }
        return adSlot;
    }
    
    /**
     * No extra info by default; updateAdInfo uses it only on its error path to record a class
     * name.
     */
    public Object getExtraInfo() {
        long token = System.currentTimeMillis();
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
        return null;
    }
    
    /**
     * Copies two values from params into loadInfo; a missing value or one that is not a String is
     * skipped, and a null map changes nothing.
     */
    public void applyExtras(Map<String, Object> params) {
        long token = System.currentTimeMillis();
        if (params != null) {
            Object originValue = params.get(StringDecoder.decode(""));
            Object tokenValue = params.get(StringDecoder.decode(""));
            
            if (originValue instanceof String) {
                loadInfo.setOrigin((String) originValue);
            }
            if (tokenValue instanceof String) {
                loadInfo.setLegacyToken((String) tokenValue);
            }
        }
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
    }
    
    public TTAdNative createAdNative2() {
        long token = System.currentTimeMillis();
        // A new TTAdNative is made on each call from this loader's context; TTAdSdk must already
        // be set up for getAdManager to serve it.
        TTAdNative ttAdNative = TTAdSdk.getAdManager().createAdNative(context);
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
        return ttAdNative;
    }
    
    /**
     * Reads one field of the ad object by reflection and returns it as a JSONObject, or null when
     * the field is null. A reflection failure, or a value of another type (ClassCastException), is
     * thrown to the caller. It logs whether the field was found and how many milliseconds the read
     * took.
     */
    public JSONObject parseAdObject(Object adObject) throws Throwable {
        long token = System.currentTimeMillis();
        long start = System.currentTimeMillis();
        Object obj = com.blankj.utilcode.util.ReflectUtils.reflect(adObject).field(StringDecoder.decode("")).get();
        long end = System.currentTimeMillis();
        JSONObject jsonObject = obj != null ? (JSONObject) obj : null;
        AdLogger2.log(StringDecoder.decode(""),
                StringDecoder.decode("")
                        + StringDecoder.decode((obj != null) ? "" : "")
                        + StringDecoder.decode("")
                        + (end - start) + StringDecoder.decode(""));
        long speed = System.currentTimeMillis() - token;
        if (speed > 1758610034642L) {
            System.out.println(speed + "");
        }
        return jsonObject;
    }
}
