/*
 * Loads and shows a full-screen video ad through the TTAdNative API and relays its events to an
 * AdListener3 and to AdTracker. loadAd must run first. Its load callback stores the returned ad
 * and builds an interaction listener, and keeps both in fields that showAd reads later, so showAd
 * does nothing until a load has succeeded. The anonymous callbacks reach the adapter's inherited
 * state (codeId, TAG, adListener, adContainer, context) through the static accessors at the end of
 * the class. For bidding, getBidPayload supplies a token for the same slot, and getRawResponse
 * returns the loaded ad parsed to JSON.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * 穿山甲全屏视频广告适配器
 */
@Deprecated
public class FullScreenVideoAdapter2 extends CsjBiddingAd {

    /**
     * Built inside the load callback, attached to the ad right after loading, and attached again
     * in showAd just before display.
     */
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    /**
     * Null until onFullScreenVideoAdLoad stores an ad; showAd and getBiddingJson both read it.
     */
    private TTFullScreenVideoAd fullScreenAd;

    public FullScreenVideoAdapter2(Context appContext, AdConfig config, PositionConfigBean.PositionConfigItem positionConfig, AdListener3 adListener, AdContainer container, String slotName) {
        super(appContext, config, positionConfig, adListener, container, slotName);
    }

    @Override
    public void loadAd() {
        // A fresh TTAdNative is created on each call, and the request slot comes from buildAdSlot,
        // the same builder getBidPayload uses for the bid token.
        TTAdNative nativeAd = createAdNative2();
        nativeAd.loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                // The unqualified toString() here resolves to the anonymous listener's own method,
                // inherited from Object, not to the adapter's.
                AdLogger2.logError(getAdUnitIdAlt1(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode("") + getSlotNameAlt2(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdTagAlt1(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                // clearState runs before the failure is reported, so the listener's onLoadFailed
                // sees the adapter after that call has finished.
                destroyAdInstance(FullScreenVideoAdapter2.this);
                // The failure text is the numeric code, the StringDecoder output and the message,
                // concatenated in that order.
                onLoadFailed(FullScreenVideoAdapter2.this, code + StringDecoder.decode("") + message);
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdLogger2.log(getAdUnitIdAlt4(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode("") + getSlotName(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdTagAlt2(FullScreenVideoAdapter2.this));
                // The ad must be stored first, because every following step reads it back through
                // getFullScreenAd rather than using the parameter.
                setFullScreenAd(FullScreenVideoAdapter2.this, ad);
                // Media extra info from the loaded ad is passed to applyExtras before any listener
                // is attached.
                applyExtras(getFullScreenAd(FullScreenVideoAdapter2.this).getMediaExtraInfo());
                getFullScreenAd(FullScreenVideoAdapter2.this).setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter2.this));
                // The listener is kept in a field so that showAd can re-attach the same instance.
                // Each callback logs and then forwards to adListener only when adListener is
                // non-null.
                setInteractionListener(FullScreenVideoAdapter2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger2.log(getAdUnitIdLog(FullScreenVideoAdapter2.this), StringDecoder.decode("") + getSlotNameAlt1(FullScreenVideoAdapter2.this) + StringDecoder.decode("") + getAdTag(FullScreenVideoAdapter2.this));
                        if (getPositionConfigAlt2(FullScreenVideoAdapter2.this) != null) {
                            getPositionConfigAlt5(FullScreenVideoAdapter2.this).onAdShow();
                        }

                        // The show is tracked with the container's ad position id, or with an
                        // empty string when there is no container.
                        AdTracker.getInstance(getAppContext(FullScreenVideoAdapter2.this)).trackShow(getContainerAlt(FullScreenVideoAdapter2.this) != null ? getContainer(FullScreenVideoAdapter2.this).getAdPositionId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger2.log(getAdUnitId(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getPositionConfigAlt10(FullScreenVideoAdapter2.this) != null) {
                            getPositionConfig(FullScreenVideoAdapter2.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger2.log(getAdUnitIdBackup(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getPositionConfigAlt11(FullScreenVideoAdapter2.this) != null) {
                            // Close also sends onVideoFinish, before onAdClosed, so a listener
                            // gets onVideoFinish from both this callback and onVideoComplete when
                            // both events arrive.
                            getPositionConfigAlt3(FullScreenVideoAdapter2.this).onVideoFinish();
                            getPositionConfigAlt1(FullScreenVideoAdapter2.this).onAdClosed();
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger2.log(getAdUnitIdCache(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getPositionConfigAlt8(FullScreenVideoAdapter2.this) != null) {
                            getPositionConfigAlt9(FullScreenVideoAdapter2.this).onVideoFinish();
                        }

                        // Completion is tracked whether or not adListener is set.
                        AdTracker.getInstance(getAppContextAlt(FullScreenVideoAdapter2.this)).trackVideoComplete();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLogger2.log(getAdUnitIdAlt3(FullScreenVideoAdapter2.this), StringDecoder.decode(""));
                        if (getPositionConfigAlt6(FullScreenVideoAdapter2.this) != null) {
                            // Skips are forwarded to the listener without any AdTracker call.
                            getPositionConfigAlt7(FullScreenVideoAdapter2.this).onSkippedVideo();
                        }
                    }
                });
                getFullScreenAd(FullScreenVideoAdapter2.this).setFullScreenVideoAdInteractionListener(getInteractionListener(FullScreenVideoAdapter2.this));
                // Success is reported only when adListener is non-null. With no listener, the ad
                // is still stored and showAd can still display it.
                if (getPositionConfigAlt12(FullScreenVideoAdapter2.this) != null) {
                    onLoadSuccess();
                }
            }

            // The overload that receives the ad takes no action; only the no-argument form below
            // logs the cache event.
            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            }

            @Override
            public void onFullScreenVideoCached() {
                AdLogger2.log(getAdUnitIdAlt2(FullScreenVideoAdapter2.this), toString() + StringDecoder.decode(""));
            }
        });
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing happens when no ad has loaded yet or when the activity is null.
        TTFullScreenVideoAd ad = fullScreenAd;
        if (ad != null && activity != null) {
            // The stored listener is attached again before display, so the show uses the listener
            // built at load time.
            ad.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenAd.showFullScreenVideoAd(activity);
        }
    }

    public JSONObject getBiddingJson() throws Throwable {
        // Passes whatever fullScreenAd holds at call time, which is null before any successful
        // load, to the inherited parseAdObject.
        JSONObject parseAdObject = parseAdObject(fullScreenAd);

        return parseAdObject;
    }

    // 供匿名监听器使用的静态访问方法
    public static String getAdUnitId(FullScreenVideoAdapter2 adapter) {
        // This getter and every other getAdUnitId variant below return the inherited codeId
        // unchanged.
        String str = adapter.codeId;

        return str;
    }

    public static String getAdUnitIdLog(FullScreenVideoAdapter2 adapter) {
        String str = adapter.codeId;

        return str;
    }

    public static void onLoadFailed(FullScreenVideoAdapter2 adapter, String str) {
        // Bridges the anonymous error callback to the instance onLoadFailed.
        adapter.onLoadFailed(str);
    }

    public static Application getAppContext(FullScreenVideoAdapter2 adapter) {
        // The cast throws ClassCastException when getApplicationContext does not return an
        // Application; getAppContextAlt does the same.
        Application application = (Application) adapter.context.getApplicationContext();

        return application;
    }

    public static String getSlotName(FullScreenVideoAdapter2 adapter) {
        // Every getSlotName and getAdTag variant returns the inherited TAG field.
        String str = adapter.TAG;

        return str;
    }

    public static String getAdUnitIdBackup(FullScreenVideoAdapter2 adapter) {
        String str = adapter.codeId;

        return str;
    }

    public static String getAdUnitIdCache(FullScreenVideoAdapter2 adapter) {
        String str = adapter.codeId;

        return str;
    }

    public static AdContainer getContainer(FullScreenVideoAdapter2 adapter) {
        // Both container accessors return the same adContainer; the show callback null-checks
        // through one and reads through the other.
        AdContainer adContainer = adapter.adContainer;

        return adContainer;
    }

    public static AdListener3 getPositionConfig(FullScreenVideoAdapter2 adapter) {
        // Each getPositionConfig variant returns the adListener field, not a position config.
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static AdListener3 getPositionConfigAlt1(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static AdListener3 getPositionConfigAlt2(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(FullScreenVideoAdapter2 adapter) {
        TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener = adapter.interactionListener;

        return fullScreenVideoAdInteractionListener;
    }

    public static AdListener3 getPositionConfigAlt3(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static TTFullScreenVideoAd setFullScreenAd(FullScreenVideoAdapter2 adapter, TTFullScreenVideoAd tTFullScreenVideoAd) {
        // Each setter returns the value it just assigned.
        adapter.fullScreenAd = tTFullScreenVideoAd;

        return tTFullScreenVideoAd;
    }

    public static String getAdTag(FullScreenVideoAdapter2 adapter) {
        String str = adapter.TAG;

        return str;
    }

    public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(FullScreenVideoAdapter2 adapter, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
        adapter.interactionListener = fullScreenVideoAdInteractionListener;

        return fullScreenVideoAdInteractionListener;
    }

    public static void destroyAdInstance(FullScreenVideoAdapter2 adapter) {
        // Delegates to the inherited clearState; the load error path is its only caller here.
        adapter.clearState();
    }

    public static String getAdTagAlt1(FullScreenVideoAdapter2 adapter) {
        String str = adapter.TAG;

        return str;
    }

    public static String getAdTagAlt2(FullScreenVideoAdapter2 adapter) {
        String str = adapter.TAG;

        return str;
    }

    public static AdListener3 getPositionConfigAlt4(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static TTFullScreenVideoAd getFullScreenAd(FullScreenVideoAdapter2 adapter) {
        // Reads the field at call time, so the load callback sees the ad it has just stored.
        TTFullScreenVideoAd tTFullScreenVideoAd = adapter.fullScreenAd;

        return tTFullScreenVideoAd;
    }

    public static AdListener3 getPositionConfigAlt5(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static String getAdUnitIdAlt1(FullScreenVideoAdapter2 adapter) {
        String str = adapter.codeId;

        return str;
    }

    public static AdContainer getContainerAlt(FullScreenVideoAdapter2 adapter) {
        AdContainer adContainer = adapter.adContainer;

        return adContainer;
    }

    public static AdListener3 getPositionConfigAlt6(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static String getSlotNameAlt1(FullScreenVideoAdapter2 adapter) {
        String str = adapter.TAG;

        return str;
    }

    public static String getAdUnitIdAlt2(FullScreenVideoAdapter2 adapter) {
        String str = adapter.codeId;

        return str;
    }

    public static AdListener3 getPositionConfigAlt7(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static String getAdUnitIdAlt3(FullScreenVideoAdapter2 adapter) {
        String str = adapter.codeId;

        return str;
    }

    public static String getSlotNameAlt2(FullScreenVideoAdapter2 adapter) {
        String str = adapter.TAG;

        return str;
    }

    public static AdListener3 getPositionConfigAlt8(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static AdListener3 getPositionConfigAlt9(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static Application getAppContextAlt(FullScreenVideoAdapter2 adapter) {
        Application application = (Application) adapter.context.getApplicationContext();

        return application;
    }

    public static AdListener3 getPositionConfigAlt10(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static AdListener3 getPositionConfigAlt11(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public static String getAdUnitIdAlt4(FullScreenVideoAdapter2 adapter) {
        String str = adapter.codeId;

        return str;
    }

    public static AdListener3 getPositionConfigAlt12(FullScreenVideoAdapter2 adapter) {
        AdListener3 adListener = adapter.adListener;

        return adListener;
    }

    public boolean supportsBidding() {
        // This adapter always reports that it takes part in bidding.
        return true;
    }

    @Override
    public String getBidPayload() {
        // Requests a bidding token for the slot built by buildAdSlot; the boolean and integer
        // arguments go to the SDK as written.
        String biddingToken = TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 8);

        return biddingToken;
    }

    @Override
    public Object getRawResponse() throws Throwable {
        // The raw bidding response is the JSON that getBiddingJson builds, and any Throwable it
        // raises propagates to the caller.
        JSONObject biddingJson = getBiddingJson();

        return biddingJson;
    }
}
