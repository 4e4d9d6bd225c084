/*
 * Loads and shows a full-screen video ad through the TTAdSdk library for one configured slot, as a
 * subclass of CsjBiddingAd. loadAd builds an AdSlot from codeId and, when one is present, the bid
 * response in adm. On a successful load it stores the ad in fullScreenAd, wraps the ad's callbacks
 * in interactionListener and reports success. showAd later plays that stored ad in an activity,
 * while getBidPayload and getRawResponse feed the bidding flow from the same slot settings and the
 * loaded ad. The static accessors only read or write fields, and the anonymous callbacks reach
 * loader state through them.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class FullScreenVideoAdLoader extends CsjBiddingAd {
    /**
     * Set only by the load success callback, through setFullScreenAd. It stays null until then, so
     * showAd does nothing and toBiddingJson passes null to parseAdObject.
     */
    private TTFullScreenVideoAd fullScreenAd;
    /**
     * Built anew on each successful load and reattached on every show, so the latest load's
     * callbacks are the ones in effect.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdLoader(Context context, AdConfig config, PositionConfigBean.PositionConfigItem slot,
                                   AdListener3 listener, AdContainer adContainer, String tag) {
        super(context, config, slot, listener, adContainer, tag);
    }

    /**
     * Both loadAd and getBidPayload call this, so any change to the slot settings changes the
     * loaded ad and the bidding token alike. applyAdSlotParams runs after the fixed size,
     * deep-link and orientation settings and before build, so it sees them already set.
     */
    private AdSlot buildAdSlot4() {
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                .setExpressViewAcceptedSize(500f, 500f)
                .setSupportDeepLink(true)
                .setOrientation(TTAdConstant.VERTICAL);
        // With a bid response present, the slot loads that bid. With adm null or empty, it is a
        // plain request by codeId.
        if (!TextUtils.isEmpty(adm)) {
            builder.withBid(adm);
        }
        applyAdSlotParams(builder);
        AdSlot slot = builder.build();
        return slot;
    }

    @Override
    public void loadAd() {
        AdSlot slot = buildAdSlot4();
        TTAdNative adNative = createAdNative2();
        // The result reaches the base class through these callbacks: onError ends in onLoadFailed,
        // and onFullScreenVideoAdLoad ends in onLoadSuccess when a listener is set.
        adNative.loadFullScreenVideoAd(slot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger2.logError(getSlotTagLabel(FullScreenVideoAdLoader.this),
                        this.toString() + StringCodec.decode("") + getSourceTag(FullScreenVideoAdLoader.this) + StringCodec.decode("") + getCodeIdName(FullScreenVideoAdLoader.this) + StringCodec.decode("") + code + StringCodec.decode("") + message);
                // State is cleared before the failure is reported, so whatever reacts to the
                // failure sees the loader already reset.
                resetState(FullScreenVideoAdLoader.this);
                // The failure reason passed on is the error code and the message joined into one
                // string.
                reportLoadFailure(FullScreenVideoAdLoader.this, code + StringCodec.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdLogger2.logInfo(getTagValueText(FullScreenVideoAdLoader.this),
                        this.toString() + StringCodec.decode("") + getSourceLabel(FullScreenVideoAdLoader.this) + StringCodec.decode("") + getCodeIdLabel(FullScreenVideoAdLoader.this));
                // The ad must be stored first, because the lines that follow read it back through
                // getFullScreenAd.
                setFullScreenAd(FullScreenVideoAdLoader.this, ad);
                // The ad's media extra info is handed to applyExtras as soon as the ad arrives,
                // before any show.
                applyExtras(getFullScreenAd(FullScreenVideoAdLoader.this).getMediaExtraInfo());
                getFullScreenAd(FullScreenVideoAdLoader.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdLoader.this));
                // Each callback logs and then forwards to adListener only when that field is
                // non-null.
                setInteractionListener(FullScreenVideoAdLoader.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger2.logInfo(getSlotTagCopy(FullScreenVideoAdLoader.this), StringCodec.decode("") + getSourceName(FullScreenVideoAdLoader.this) + StringCodec.decode("") + getCodeId(FullScreenVideoAdLoader.this));
                        // The check and the call use differently named accessors, but both read
                        // adListener, so the check does guard the call. The same pairing recurs in
                        // the callbacks below.
                        if (getListenerCopy(FullScreenVideoAdLoader.this) != null) {
                            getAdListenerAlt(FullScreenVideoAdLoader.this).onAdShow();
                        }
                        // Records the container id with the tracker on every show, even when no
                        // listener is set. An empty id is set when adContainer is null.
                        AdTracker.getTracker(getApplication(FullScreenVideoAdLoader.this))
                                .setContainerId(getAdCallbackAlt(FullScreenVideoAdLoader.this) != null ? getAdCallback(FullScreenVideoAdLoader.this).getContainerId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger2.logInfo(getSlotTag(FullScreenVideoAdLoader.this), StringCodec.decode(""));
                        if (getListenerHandle(FullScreenVideoAdLoader.this) != null) {
                            getListenerRef(FullScreenVideoAdLoader.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger2.logInfo(getAdTag(FullScreenVideoAdLoader.this), StringCodec.decode(""));
                        // On close, onRewardFinish is reported before onAdClosed, so the listener
                        // sees the reward step end before the close. Neither is reported when
                        // adListener is null.
                        if (getListenerSource(FullScreenVideoAdLoader.this) != null) {
                            getLoaderListener(FullScreenVideoAdLoader.this).onRewardFinish();
                            getAdListener(FullScreenVideoAdLoader.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger2.logInfo(getTagName(FullScreenVideoAdLoader.this), StringCodec.decode(""));
                        if (getListenerHolder(FullScreenVideoAdLoader.this) != null) {
                            getListenerWrapper(FullScreenVideoAdLoader.this).onVideoFinish();
                        }
                        // Completion tracking runs whether or not a listener is set.
                        AdTracker.getTracker(getAppContext(FullScreenVideoAdLoader.this)).trackVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLogger2.logInfo(getTagLabel(FullScreenVideoAdLoader.this), StringCodec.decode(""));
                        if (getListenerAlt(FullScreenVideoAdLoader.this) != null) {
                            getListenerProxy(FullScreenVideoAdLoader.this).onSkippedVideo();
                        }
                    }
                });
                // The listener is attached at load time as well as again in showAd.
                getFullScreenAd(FullScreenVideoAdLoader.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdLoader.this));
                // Success is reported only when adListener is set. With no listener, the ad is
                // kept but onLoadSuccess is never called.
                if (getListenerSink(FullScreenVideoAdLoader.this) != null) {
                    onLoadSuccess();
                }
            }

            @Override
            public void onFullScreenVideoCached() {
                AdLogger2.logInfo(getSlotTagText(FullScreenVideoAdLoader.this), this.toString() + StringCodec.decode(""));
            }

            // Receives the cached ad but does nothing with it. Only the no-argument variant above
            // logs caching.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing when no ad has loaded yet or no activity is given.
        if (fullScreenAd != null && activity != null) {
            // A new download listener and the stored interaction listener are attached right
            // before playing, replacing what was set at load time.
            fullScreenAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
            // Always plays under the fixed GAME_GIFT_BONUS scene, with no custom scene string.
            fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        AdSourceType type = AdSourceType.FULL_VIDEO;
        return type;
    }

    @Override
    public Object getRawResponse() throws Throwable {
        // The raw bidding response is the JSON that toBiddingJson builds from the loaded ad. Any
        // Throwable from parsing reaches the caller.
        JSONObject object = toBiddingJson();
        return object;
    }

    @Override
    public String getBidPayload() {
        // Builds a fresh slot on each call, so the token reflects the current codeId and adm
        // rather than an earlier slot.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot4(), true, 8);
        return biddingToken;
    }

    public JSONObject toBiddingJson() throws Throwable {
        JSONObject object = parseAdObject(fullScreenAd);
        return object;
    }

    public boolean isValid() {
        // Returns true whether or not an ad has loaded.
        return true;
    }

    /**
     * Each static accessor below reads or writes one field of the given loader. Several
     * differently named ones return the same field, whether adListener, TAG, codeId or
     * adContainer.
     */
    public static AdListener3 getAdListenerRef(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static AdListener3 getAdListener(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static AdListener3 getListenerRef(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static String getCodeIdName(FullScreenVideoAdLoader ref) {
        String id = ref.codeId;
        return id;
    }

    public static String getSourceTag(FullScreenVideoAdLoader ref) {
        String label = ref.TAG;
        return label;
    }

    /**
     * Passes the combined code and message string to onLoadFailed unchanged.
     */
    public static void reportLoadFailure(FullScreenVideoAdLoader ref, String code) {
        ref.onLoadFailed(code);
    }

    public static String getSlotTagLabel(FullScreenVideoAdLoader ref) {
        String tag = ref.TAG;
        return tag;
    }

    /**
     * Delegates to clearState. onError calls it before reporting the failure.
     */
    public static void resetState(FullScreenVideoAdLoader ref) {
        ref.clearState();
    }

    /**
     * Returns the listener it stores, so the assignment can be used as an expression.
     */
    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdLoader ref, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener) {
        ref.interactionListener = listener;
        return listener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdLoader ref) {
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = ref.interactionListener;
        return listener;
    }

    /**
     * Casts the application context to Application. A context whose application context is not an
     * Application makes this throw ClassCastException.
     */
    public static Application getApplication(FullScreenVideoAdLoader ref) {
        Application application = (Application) ref.context.getApplicationContext();
        return application;
    }

    public static AdListener3 getAdListenerAlt(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static AdListener3 getListenerHandle(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static AdListener3 getListenerSource(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    /**
     * Returns adContainer, the same field as getAdCallback. onAdShow null-checks through this
     * accessor and reads the id through the other.
     */
    public static AdContainer getAdCallbackAlt(FullScreenVideoAdLoader ref) {
        AdContainer adContainer = ref.adContainer;
        return adContainer;
    }

    public static AdListener3 getListenerAlt(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static AdListener3 getListenerSink(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static String getTagLabel(FullScreenVideoAdLoader ref) {
        String tag = ref.TAG;
        return tag;
    }

    public static String getSlotTag(FullScreenVideoAdLoader ref) {
        String tag = ref.TAG;
        return tag;
    }

    public static AdListener3 getLoaderListener(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static AdListener3 getListenerProxy(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static String getTagName(FullScreenVideoAdLoader ref) {
        String tag = ref.TAG;
        return tag;
    }

    public static AdListener3 getListenerCopy(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static String getCodeIdLabel(FullScreenVideoAdLoader ref) {
        String id = ref.codeId;
        return id;
    }

    public static AdContainer getAdCallback(FullScreenVideoAdLoader ref) {
        AdContainer adContainer = ref.adContainer;
        return adContainer;
    }

    public static String getCodeId(FullScreenVideoAdLoader ref) {
        String id = ref.codeId;
        return id;
    }

    public static AdListener3 getListenerHolder(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    /**
     * Returns null before the first successful load.
     */
    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdLoader ref) {
        TTFullScreenVideoAd ad = ref.fullScreenAd;
        return ad;
    }

    public static AdListener3 getListenerWrapper(FullScreenVideoAdLoader ref) {
        AdListener3 listener = ref.adListener;
        return listener;
    }

    public static String getTagValueText(FullScreenVideoAdLoader ref) {
        String tag = ref.TAG;
        return tag;
    }

    public static String getSourceLabel(FullScreenVideoAdLoader ref) {
        String label = ref.TAG;
        return label;
    }

    /**
     * Performs the same cast as getApplication and is used by the video-complete tracking.
     */
    public static Application getAppContext(FullScreenVideoAdLoader ref) {
        Application application = (Application) ref.context.getApplicationContext();
        return application;
    }

    public static String getSlotTagCopy(FullScreenVideoAdLoader ref) {
        String tag = ref.TAG;
        return tag;
    }

    public static String getSlotTagText(FullScreenVideoAdLoader ref) {
        String tag = ref.TAG;
        return tag;
    }

    /**
     * The only writer of fullScreenAd. It is called from the load success callback and returns the
     * ad it stored.
     */
    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdLoader ref, TTFullScreenVideoAd ad) {
        ref.fullScreenAd = ad;
        return ad;
    }

    public static String getAdTag(FullScreenVideoAdLoader ref) {
        String tag = ref.TAG;
        return tag;
    }

    /**
     * Returns TAG, as do getSourceTag and getSourceLabel.
     */
    public static String getSourceName(FullScreenVideoAdLoader ref) {
        String label = ref.TAG;
        return label;
    }
}
