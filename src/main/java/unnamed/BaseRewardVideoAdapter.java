/*
 * Adapts a rewarded-video ad network to the shared ad loader, either loading at once or first
 * running a server-to-server bid. startBidding picks the path: when bidding with rawState 1,
 * requestBidding runs as a job, gets a buyer id from the SDK and asks GdtBiddingSource for a bid.
 * A bid goes through sendBidWin, which stores token, price and notice URLs and then calls load();
 * no bid ends in applyBidToken, which fails the load with a reason. After the mediation round,
 * notifyBiddingWin and notifyBiddingLoss record the other loader and prices, which sendWinNotice
 * and reportBidResult later put into the stored URLs. Subclasses supply getRawInfo, onLoadComplete
 * and dispatchLoad, and build the SDK ad through createRewardVideoAd.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.android.volley.VolleyError;
import com.blankj.utilcode.util.ActivityUtils;
import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.ads.rewardvideo.ServerSideVerificationOptions;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.status.SDKStatus;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.ad.loader.AdLoader;
import com.talratra.guang.adcore.global.AdSourceType;
import com.talratra.guang.adsource.gdtsource.bidding.pb.GDTS2SBiddingBean;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Shared base for rewarded-video adapters; subclasses must run the SDK load and call back into the
 * bidding and reporting methods here.
 */
public abstract class BaseRewardVideoAdapter extends BaseAd {

    /**
     * Read once when the instance is built, so a later config change does not reach an adapter
     * that already exists. The value 1 turns on the server-to-server path in startBidding,
     * reportPrice, sendWinNotice and reportBidResult, and makes isEnabled true.
     */
    public final int rawState = AdConfigManager.getInstance().getBidType();

    /**
     * Weak so the adapter does not keep a finished activity alive; getActivity refills it whenever
     * the referent is gone.
     */
    public WeakReference<Activity> activityRef;
    /**
     * URL placeholders, decoded once at class load: priceToken and indexToken are filled in the
     * win notice URL, while priceToken, slotToken and countToken are filled in the loss URL.
     */
    private final static String priceToken = StringDecoder.decode("");
    private final static String indexToken = StringDecoder.decode("");
    private final static String slotToken = StringDecoder.decode("");
    private final static String countToken = StringDecoder.decode("");

    /** The network's id of this ad slot. */
    protected String placementId = getAdId();

    /** The bid floor sent with a server-to-server bid request. */
    protected String adSlotType;

    /** 0: the network's default sound, 1: sound on, else muted. */
    protected int mutedSetting = positionConfigItem != null ? positionConfigItem.getMuted() : 0;

    /** The winning bid's token, price (yuan), win and loss notice URLs; null while none. */
    protected String bidToken;
    protected Double bidPrice;
    protected String winNoticeUrl;
    protected String reportUrl;

    /** The winning price (cents) handed to the network's loss notice. */
    protected int propReward;

    /** Its own price (cents) handed to the network's win notice. */
    protected int winPrice;

    /** Which of the network's ads won, in its win notice. */
    protected int adIndex;

    /** The loader that won the last bidding round this one took part in. */
    protected AdLoader currentLoader;

    /** What the network says of its loaded ad (its bid data), read by reflection. */
    public abstract Object getRawInfo() throws Throwable;

    /**
     * Field initializers such as placementId and mutedSetting run after super(...) returns, so
     * they read getAdId() and positionConfigItem as BaseAd's constructor left them; getActivity
     * then caches an activity early.
     */
    public BaseRewardVideoAdapter(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String appId) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, appId);
        getActivity();
    }

    public boolean isEnabled() {
        long startTime = System.currentTimeMillis();
        // True only for bid type 1; every other value, including 0 and -1, counts as off.
        boolean result = rawState == 1;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039815L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Listeners that are AdListener2 get the code and message wrapped in an AdError2; plain
     * listeners get onAdFailed with no detail; a null listener hears nothing.
     */
    public void notifyAdFailed(int code, String message) {
        long startTime = System.currentTimeMillis();
        // A local copy, so the null check and the call both use the same reference even if the
        // field changes in between.
        AdListener3 listener = adListener;
        if (listener != null) {
            if (listener instanceof AdListener2) {
                ((AdListener2) listener).onError(new AdError2(code, message));
            } else {
                listener.onAdFailed();
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public boolean hasActivity() {
        long startTime = System.currentTimeMillis();
        // Calls getActivity, so besides answering it may refill activityRef as a side effect.
        boolean result = getActivity() != null;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    @Override
    public void startBidding() {
        long startTime = System.currentTimeMillis();
        // Three outcomes, two of them the same: only bidding with rawState 1 takes the bid
        // request, and that request runs as a separate job rather than on the caller's path.
        if (isBidding()) {
            if (rawState == 1) {
                JobLauncher.launch(() -> requestBidding());
            } else {
                // Clearing matters because createRewardVideoAd chooses the token-taking
                // constructor whenever a bid token is non-empty; a token left from an earlier
                // round would otherwise be reused.
                bidToken = null;
                bidPrice = null;
                load();
            }
        } else {
            bidToken = null;
            bidPrice = null;
            load();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039815L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public boolean canShow() {
        long startTime = System.currentTimeMillis();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
        return true;
    }

    public void reportShow() {
        long startTime = System.currentTimeMillis();
        // Must run after notifyBiddingWin or notifyBiddingLoss has set currentLoader. It passes
        // propReward, which only the loss path sets, and a finish count of 1.
        String raw = UrlDecoder.decode(currentLoader.getSource().getSourceName());
        reportBidResult(raw, propReward, 1);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    public void sendWinNotice() {
        long startTime = System.currentTimeMillis();
        // Fires only when sendBidWin stored a win notice URL and the server-to-server path is on.
        // The price goes from yuan to cents through BigDecimal, so a price of 12.5 yields 1250.
        if (winNoticeUrl != null && isBidding() && rawState == 1) {
            // The field itself is overwritten, so a second call finds no placeholders left and
            // resends the URL with the first values.
            winNoticeUrl = winNoticeUrl.replace(priceToken, BigDecimal.valueOf(getPrice()).multiply(BigDecimal.valueOf(100)).toString());
            // An index of 0 blanks the placeholder instead of writing "0"; any other index is
            // written as its decimal number.
            winNoticeUrl = winNoticeUrl.replace(indexToken, adIndex == 0 ? "" : String.valueOf(adIndex));
            AdLogger2.log(TAG, StringDecoder.decode("") + this.adIndex + StringDecoder.decode("") + winNoticeUrl);
            ApiRequest mRewardVideoRequestBid = (ApiRequest) RequestBuilder2.create(AppCore.getAppContext())
                    .setUrl(winNoticeUrl)
                    .onSuccess(json -> reportInfo(json))
                    .onError(error -> reportRequestError(error))
                    .build();
            // The outcome is only logged through reportInfo or reportRequestError; neither the
            // response body nor the error changes any state here.
            mRewardVideoRequestBid.execute();

        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    private void reportRequestError(VolleyError error) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(TAG, StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    private void reportInfo(String json) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(TAG, StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Load and show callbacks get the same wrapping, an AdCallbackTask with a null second
     * argument.
     */
    public AdListener3 wrapLoadCallback(AdListener3 loadCallback) {
        long startTime = System.currentTimeMillis();
        AdCallbackTask result = new AdCallbackTask(loadCallback, null);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public AdListener3 wrapShowCallback(AdListener3 showCallback) {
        long startTime = System.currentTimeMillis();
        AdCallbackTask result = new AdCallbackTask(showCallback, null);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    public abstract void onLoadComplete();

    /**
     * Chooses where the price comes from. Bidding with rawState 1 uses the stored bidPrice, and is
     * skipped when no bid won. Other bidding uses the winPrice argument in cents, which shadows
     * the field, with -1 meaning none. Without bidding, hbPriceStr is parsed as yuan.
     */
    public void reportPrice(int winPrice, String hbPriceStr) {
        long startTime = System.currentTimeMillis();
        if (isBidding()) {
            if (rawState == 1) {
                if (bidPrice != null) {
                    setBiddingPrice(bidPrice);
                }
            } else {
                if (winPrice != -1) {
                    // The cast comes before the division so cents survive: 1255 gives 12.55, where
                    // integer division would give 12.
                    setBiddingPrice((double) winPrice / 100);
                }
            }
        } else {
            // A null, empty or unparseable hbPriceStr throws inside the try and is swallowed,
            // leaving the bidding price as it was.
            try {
                double price = Double.valueOf(hbPriceStr);
                setBiddingPrice(price);
            } catch (Exception ignored) {
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039815L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Turns the network's bid data into loadInfo fields. The object from getRawInfo is cast to
     * JSONObject, so another type throws and lands in the catch. Some keys are copied from the top
     * level, and others from a nested JSON string that is parsed again.
     */
    public void reportAdInfo() {
        long startTime = System.currentTimeMillis();
        JSONObject rightInfo = null;
        try {
            Object rawInfo = getRawInfo();
            if (null != rawInfo) {
                JSONObject riJsonObj = (JSONObject) rawInfo;
                rightInfo = new JSONObject();

                String bid = riJsonObj.optString(StringDecoder.decode(""), null);
                rightInfo.put(StringDecoder.decode(""), riJsonObj.optString(StringDecoder.decode(""), null));
                rightInfo.put(StringDecoder.decode(""), riJsonObj.optString(StringDecoder.decode(""), null));

                // The nested value is a JSON string, not an object, so it is parsed a second time.
                // A missing key falls back to the default string; a malformed string throws, and
                // the finally block still copies whatever rightInfo already holds.
                JSONObject bidJsonObj = new JSONObject(riJsonObj.optString(StringDecoder.decode(""), StringDecoder.decode("")));
                rightInfo.put(StringDecoder.decode(""), bidJsonObj.optString(StringDecoder.decode(""), null));
                rightInfo.put(StringDecoder.decode(""), bidJsonObj.optString(StringDecoder.decode(""), null));
                // The top-level bid wins; only when it is null or empty is a nested ext object
                // consulted, and when that object is absent the bid stays empty.
                if (TextUtils.isEmpty(bid)) {
                    JSONObject extObj = bidJsonObj.optJSONObject(StringDecoder.decode(""));
                    if (extObj != null) {
                        bid = extObj.optString(StringDecoder.decode(""));
                    }
                }
                rightInfo.put(StringDecoder.decode(""), bid);
            }
            if (AppCore.isLoggingEnabled()) {
                AdLogger2.logInfo(TAG, StringDecoder.decode("") + (rightInfo != null ? rightInfo.toString() : StringDecoder.decode("")));
            }
        } catch (Throwable e) {
            e.printStackTrace();
            AdLogger2.logError(null, StringDecoder.decode(""));
        } finally {
            // Runs even after a failure part-way through, so a partly filled rightInfo still feeds
            // loadInfo. Missing keys give null, and a missing price gives 0.
            if (null != rightInfo) {
                loadInfo.setRequestId(rightInfo.optString(StringDecoder.decode(""), null));
                loadInfo.setSlotId(rightInfo.optString(StringDecoder.decode(""), null));
                loadInfo.setAdType(rightInfo.optString(StringDecoder.decode(""), null));
                loadInfo.setPrice(rightInfo.optDouble(StringDecoder.decode(""), 0));
                loadInfo.setCurrency(rightInfo.optString(StringDecoder.decode(""), null));
            }
        }
        // A separate try, so a failing SDK status call cannot undo the fields set above.
        try {
            loadInfo.setSdkVersion(String.valueOf(SDKStatus.getPluginVersion()));
        } catch (Throwable ignored) {
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Called from notifyBiddingLoss with a label chosen by the winner's source name and the
     * winner's price in cents.
     */
    public abstract void dispatchLoad(String token, int status);

    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType result = AdSourceType.REWARD_VIDEO;
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039815L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Fills the stored loss URL and sends it, only on the server-to-server path. A checkPrice of 0
     * blanks the price placeholder. It is called from reportShow with a finish count of 1, and
     * from the no-bid path with an empty winner, 0 and STATUS_LOADING.
     */
    public void reportBidResult(String winUnitId, int checkPrice, int rewardFinish) {
        long startTime = System.currentTimeMillis();
        if (reportUrl != null && isBidding() && rawState == 1) {
            String priceStr = checkPrice == 0 ? "" : String.valueOf(checkPrice);
            AdLogger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + reportUrl + StringDecoder.decode("") + priceToken + StringDecoder.decode("") + priceStr + StringDecoder.decode("") + slotToken + StringDecoder.decode("") + winUnitId + StringDecoder.decode("") + countToken + StringDecoder.decode("") + rewardFinish);
            // As in sendWinNotice, the field is rewritten in place, so later calls find no
            // placeholders left and resend the first values.
            reportUrl = reportUrl.replace(priceToken, priceStr);
            reportUrl = reportUrl.replace(slotToken, winUnitId);
            reportUrl = reportUrl.replace(countToken, String.valueOf(rewardFinish));
            AdLogger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode("") + checkPrice + StringDecoder.decode("") + reportUrl);
            ApiRequest request = (ApiRequest) RequestBuilder2.create(AppCore.getAppContext())
                    .setUrl(reportUrl)
                    .onSuccess(json -> reportStatus(json))
                    .onError(error -> reportErrorDetail(error))
                    .build();
            request.execute();

        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Both request outcomes are only logged; neither is inspected.
     */
    private void reportErrorDetail(VolleyError error) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    private void reportStatus(String json) {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(TAG + StringDecoder.decode(""), StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }


    /**
     * Returns the cached activity while it is alive. Otherwise it derives one from the context and
     * falls back to the top activity, so the result can be null.
     */
    public Activity getActivity() {
        long startTime = System.currentTimeMillis();
        if (activityRef == null || activityRef.get() == null) {
            Activity activity = ActivityUtils.getActivityByContext(context);
            if (null == activity) {
                activity = ActivityUtils.getTopActivity();
            }
            // A null activity is still wrapped, so the next call's check finds a null referent and
            // tries again.
            activityRef = new WeakReference<>(activity);
            Activity result = activityRef.get();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1758610039815L) {
                System.out.println(endTime - startTime + "");
            }
            return result;
        } else {
            Activity result = activityRef.get();
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1758610039815L) {
                System.out.println(endTime - startTime + "");
            }
            return result;
        }
    }

    /**
     * Only a String stored under the key is passed on; a missing key, a null map or a value of
     * another type is ignored.
     */
    public void setLocalExtras(Map<String, Object> localExtras) {
        long startTime = System.currentTimeMillis();
        if (localExtras != null) {
            Object ext = localExtras.get(StringDecoder.decode(""));
            if (ext instanceof String) {
                loadInfo.addExtra((String) ext);
            }
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * mutedSetting maps to the SDK's flag: 0 gives null (the SDK default), 1 gives false, and any
     * other value gives true. The constructor that takes a token also needs a muted flag, so with
     * a token and setting 0 the ad is built muted. Every ad built here gets server-side
     * verification options carrying the user id and loadInfo's custom data.
     */
    public RewardVideoAD createRewardVideoAd(Context context, String posId, RewardVideoADListener rewardVideoADListener, String bidToken) {
        long startTime = System.currentTimeMillis();
        Boolean muted = null;
        if (0 != mutedSetting) {
            if (1 == mutedSetting) {
                muted = false;
            } else {
                muted = true;
            }
        }
        RewardVideoAD result;
        // A null or empty token counts as no bid, so the ad loads without one.
        if (TextUtils.isEmpty(bidToken)) {
            if (muted == null) {
                result = new RewardVideoAD(context, posId, rewardVideoADListener);
            } else {
                result = new RewardVideoAD(context, posId, rewardVideoADListener, muted);
            }
        } else {
            if (muted != null) {
                result = new RewardVideoAD(context, posId, rewardVideoADListener, muted, bidToken);
            } else {
                result = new RewardVideoAD(context, posId, rewardVideoADListener, true, bidToken);
            }
        }
        ServerSideVerificationOptions options = new ServerSideVerificationOptions.Builder()
                .setUserId(getUserId())
                .setCustomData(loadInfo.getCustomData())
                .build();
        result.setServerSideVerificationOptions(options);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * getSource() must be a PrivacyAdInitializer; any other type makes this cast throw
     * ClassCastException.
     */
    public String getSdkAppId() {
        long startTime = System.currentTimeMillis();
        PrivacyAdInitializer initializer = (PrivacyAdInitializer) getSource();
        String result = initializer.describe();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039815L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }

    /**
     * Runs as a job started by startBidding. An empty buyer id ends the round at once through
     * handleNoBuyerId; otherwise the request carries app id, placement id, buyer id, adSlotType
     * and the session id.
     */
    private void requestBidding() {
        long startTime = System.currentTimeMillis();
        Map map = new HashMap();
        // The map passed in is new and empty.
        String pBuyerId = GDTAdSdk.getGDTAdManger().getBuyerId(map);
        if (TextUtils.isEmpty(pBuyerId)) {
            JobLauncher.launch(() -> handleNoBuyerId());
            long endTime = System.currentTimeMillis();
            if (endTime - startTime > 1758610039816L) {
                System.out.println(endTime - startTime + "");
            }
            return;
        }

        // Failures map to code 510; a response goes through handleResponse, which moves the
        // parsing onto another job.
        GdtBiddingSource.getInstance().requestBidding(getSdkAppId(), placementId, pBuyerId, adSlotType, getSessionId(), new BidCallback() {
            @Override
            public void onFail(String fail) {
                long startTime = System.currentTimeMillis();
                handleNoBid(String.valueOf(510), fail);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1758610039814L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            @Override
            public void onSuccess(Object result) {
                long startTime = System.currentTimeMillis();
                handleResponse((GDTS2SBiddingBean.Resp) result);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1758610039814L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            public void handleResponse(final GDTS2SBiddingBean.Resp result) {
                long startTime = System.currentTimeMillis();
                JobLauncher.launch(() -> processResponse(result));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1758610039814L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // Only the first bid of the first seat is looked at. If either list is empty, or the
            // win report throws, control reaches the no-bid handling below.
            private void processResponse(final GDTS2SBiddingBean.Resp result) {
                long startTime = System.currentTimeMillis();
                final String token = result.getToken();
                List<GDTS2SBiddingBean.SeatBid> seatBidList = result.getSeatbidList();
                if (!seatBidList.isEmpty()) {
                    List<GDTS2SBiddingBean.Bid> bidList = seatBidList.get(0).getBidList();
                    if (!bidList.isEmpty()) {
                        GDTS2SBiddingBean.Bid bid = bidList.get(0);
                        final String price = String.valueOf(bid.getPrice());
                        if (price != null) {
                            Double priceValue = null;
                            try {
                                // The bid price comes in cents and is stored in yuan; 1250 becomes
                                // 12.5 through floating division.
                                priceValue = bid.getPrice() / 100.0;
                                BaseRewardVideoAdapter.reportBidWin(BaseRewardVideoAdapter.this, token, priceValue, bid.getNurl(), bid.getLurl());
                                long endTime = System.currentTimeMillis();
                                if (endTime - startTime > 1758610039814L) {
                                    System.out.println(endTime - startTime + "");
                                }
                                return;
                            } catch (Exception e) {
                                // a failed win report falls through to the no-bid handling below
                            }
                        }
                    }

                }

                // 512 is the reason used when the response carries no nbr; a present nbr replaces
                // it, and a known value also appends its text to the message.
                String nbr = String.valueOf(512);
                String msg = StringDecoder.decode("");
                if (!TextUtils.isEmpty(result.getNbr())) {
                    nbr = result.getNbr();
                    if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    } else if (StringDecoder.decode("").equals(nbr)) {
                        msg += StringDecoder.decode("");
                    }
                }
                handleNoBid(nbr, msg);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1758610039814L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            // Posts finishNoBid as another job instead of running it here.
            private void handleNoBid(final String nbr, final String msg) {
                long startTime = System.currentTimeMillis();
                JobLauncher.launch(() -> finishNoBid(nbr, msg));
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1758610039814L) {
                    System.out.println(endTime - startTime + "");
                }
            }

            private void finishNoBid(String nbr, String msg) {
                long startTime = System.currentTimeMillis();
                // The order is fixed: the bidding round ends, then the load fails with a reason
                // made of the code, a separator and the message, then the loss URL is reported
                // with an empty winner, price 0 and STATUS_LOADING.
                BaseRewardVideoAdapter.runAfterBidding(BaseRewardVideoAdapter.this);
                BaseRewardVideoAdapter.dispatchBidToken(BaseRewardVideoAdapter.this, nbr + StringDecoder.decode("") + msg);
                BaseRewardVideoAdapter.this.reportBidResult("", 0, StatusCodes.STATUS_LOADING);
                long endTime = System.currentTimeMillis();
                if (endTime - startTime > 1758610039814L) {
                    System.out.println(endTime - startTime + "");
                }
            }
        });
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Fails the load first and then ends bidding, the opposite order to finishNoBid.
     */
    private void handleNoBuyerId() {
        long startTime = System.currentTimeMillis();
        BaseRewardVideoAdapter.this.applyBidToken(StringDecoder.decode(""));
        onBiddingFinished();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /** The user the network's reward check is for: the host app's signed-in user. */
    public String getUserId() {
        // Null when no app config is cached.
        AppConfig appConfig = AppConfig.getCache();
        return appConfig != null ? appConfig.getUserId() : null;
    }

    /** The bid won: keeps its token, price and notice URLs, then loads the ad it won (the subclasses pass the token). */
    public void sendBidWin(String token, Double price, String nurl, String lurl) {
        bidToken = token;
        bidPrice = price;
        winNoticeUrl = nurl;
        reportUrl = lurl;
        // A null price leaves the bidding price as it was, but load() still runs.
        if (price != null) {
            setBiddingPrice(price);
        }
        load();
    }

    /** The bid brought no ad: the load ends with its reason. */
    public void applyBidToken(String reason) {
        bidToken = null;
        bidPrice = null;
        onLoadFailed(-1, reason);
    }

    /** Drops what a failed load left: no ad waits in this loader. */
    protected void clearState() {
        // Both flags drop together, so this loader holds no ad that could still be shown.
        isCached = false;
        ready = false;
    }

    /** Its ad could not be shown: the listener hears it with the network's code. */
    protected void showFailStat(int code, String message) {
        // Uses adListener directly and, unlike notifyAdFailed, goes through onAdShowFailed
        // whatever the listener's type.
        if (adListener != null) {
            adListener.onAdShowFailed(new AdError2(code, message));
        }
    }

    /** This loader's bidding round is over. */
    public void onBiddingFinished() {
        // Only the flag changes; the stored token, price and URLs stay as they are.
        setBidding(false);
    }

    /**
     * Static forwarder to sendBidWin; the bid callback calls it with BaseRewardVideoAdapter.this.
     */
    public static void reportBidWin(BaseRewardVideoAdapter baseRewardVideoAdapter, String token, Double price, String nurl, String lurl) {
        long startTime = System.currentTimeMillis();
        baseRewardVideoAdapter.sendBidWin(token, price, nurl, lurl);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Static forwarder to onBiddingFinished, used by finishNoBid.
     */
    public static void runAfterBidding(final BaseRewardVideoAdapter baseRewardVideoAdapter) {
        long startTime = System.currentTimeMillis();
        baseRewardVideoAdapter.onBiddingFinished();
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Status values; STATUS_LOADING (4) is what the no-bid path writes into the loss URL's count
     * placeholder.
     */
    public interface StatusCodes {
        int STATUS_CLOSED = 5;
        int STATUS_OK = 1;
        int STATUS_LOADING = 4;
        int STATUS_CACHED = 2;
        int STATUS_SHOWING = 3;
        int STATUS_NONE = -1;
    }

    /**
     * Static forwarder to applyBidToken; the string it carries is the failure reason, not a bid
     * token.
     */
    public static void dispatchBidToken(BaseRewardVideoAdapter baseRewardVideoAdapter, String token) {
        long startTime = System.currentTimeMillis();
        baseRewardVideoAdapter.applyBidToken(token);
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Records the winning loader and this adapter's price in cents, so 12.34 gives 1234. Only for
     * bidding that is not server-to-server does it hand over to the subclass through
     * onLoadComplete.
     */
    @Override
    public void notifyBiddingWin(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        super.notifyBiddingWin(adLoader);
        currentLoader = adLoader;
        winPrice = (int) Math.round(getPrice() * 100);
        if (isBidding() && !isEnabled()) {
            onLoadComplete();
        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Stores the winner's price in cents, so 8.5 gives 850; reportShow later sends that value. For
     * bidding that is not server-to-server, the subclass hears the loss through dispatchLoad.
     */
    @Override
    public void notifyBiddingLoss(AdLoader adLoader) {
        long startTime = System.currentTimeMillis();
        super.notifyBiddingLoss(adLoader);
        currentLoader = adLoader;
        propReward = (int) Math.round(adLoader.getPrice() * 100);
        if (isBidding() && !isEnabled()) {
            dispatchLoad(adLoader.getSource().getSourceName().equals(StringDecoder.decode("")) ? StringDecoder.decode("") : StringDecoder.decode(""), propReward);

        }
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
    }

    /**
     * Reads one field of the given object by reflection and returns it as a JSONObject. A null
     * field gives null, another type throws ClassCastException, and a failed reflection throws to
     * the caller. The time spent on the read is logged.
     */
    public JSONObject parseBidResponse(Object bidToken) throws Throwable {
        long startTime = System.currentTimeMillis();
        AdLogger2.log(TAG, StringDecoder.decode(""));
        long extractStart = System.currentTimeMillis();
        final String bidKey = StringDecoder.decode("");
        Object extracted = com.blankj.utilcode.util.ReflectUtils.reflect(bidToken).field(bidKey).get();
        long extractEnd = System.currentTimeMillis();
        JSONObject result = extracted != null ? (JSONObject) extracted : null;
        AdLogger2.log(StringDecoder.decode(""), StringDecoder.decode("") + StringDecoder.decode(extracted != null ? "" : "") + StringDecoder.decode("") + (extractEnd - extractStart) + StringDecoder.decode(""));
        long endTime = System.currentTimeMillis();
        if (endTime - startTime > 1758610039816L) {
            System.out.println(endTime - startTime + "");
        }
        return result;
    }
}
