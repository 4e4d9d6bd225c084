/*
 * Loads one Baidu feed ad for this loader's position through a BaiduNativeManager and hands it to
 * the bidding loader base. loadAd applies the app sid and sends the request. The callback keeps
 * the first returned NativeResponse, reports its price, wraps it in a BaiduNativeAd and then calls
 * onLoadSuccess; for a style-37 response it also preloads video material. Empty, no-ad and failure
 * callbacks report code -1 and set isFinished. showAd later gives the wrapper the activity and
 * attaches a listener callback. The callback reads and writes instance state through static
 * helpers that take the loader as an argument.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd4 extends BiddingAdLoader {

    /**
     * Set from the first element of a non-empty load result and returned by getAdInstance; it
     * stays null until then.
     */
    private NativeResponse nativeResponse;
    private BaiduNativeManager nativeManager;
    /**
     * Holds the BaiduNativeAd built on load; setFeedAdWrapper and setVideoAdWrapper both write it,
     * so the latest successful load wins.
     */
    private AdContent adWrapper;

    public BaiduFeedAd4(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener3, AdContainer adContainer, String originalAdId) {
        super(context, adConfig, positionConfigItem, adListener3, adContainer, originalAdId);
        // The manager is bound to positionId when the loader is built, so every request from this
        // loader targets that position.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public Object getAdInstance() {
        NativeResponse response = nativeResponse;
        return response;
    }

    @Override
    public boolean isBiddingSupported() {
        boolean supported = super.isBiddingSupported();
        return supported;
    }

    @Override
    public void showAd(Activity activity) {
        AdContent adWrapper = this.adWrapper;
        if (adWrapper != null) {
            // Only a BaiduNativeAd takes the showing activity as its context; other AdContent
            // types are left unchanged.
            if (adWrapper instanceof BaiduNativeAd) {
                ((BaiduNativeAd) adWrapper).setContext(activity);
            }
            this.adWrapper.attachCallback(new AdCallbackTask(this.adListener, null) {
                @Override
                public void run() {
                    super.run();
                }
            });
        }

        // The status and the shown mark are applied even when no wrapper was loaded and no
        // callback was attached.
        setStatus(STATUS_LOADED);
        markShown();
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reads a field of the SDK response by reflection; a failed lookup surfaces as the
        // declared Throwable.
        Object rawAd = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        return rawAd;
    }

    @Override
    public void loadAd() {
        RequestParameters requestParametersBuilder = this.createRequestParametersBuilder().build();
        // The app sid from the AppCore singleton is applied to the manager before the request is
        // issued.
        nativeManager.setAppSid(AppCore.getInstance().getAppSid());
        nativeManager.loadFeedAd(requestParametersBuilder, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onNativeLoad(List<NativeResponse> response) {
                AdLogger2.logInfo(getLoadTag(BaiduFeedAd4.this), StringDecoder.decode(""));
                // A null or empty list counts as an empty load: code -1 is reported and isFinished
                // is set, and onLoadSuccess is never reached.
                if (response == null || response.size() == 0) {
                    setEmptyMessage(BaiduFeedAd4.this, StringDecoder.decode(""));
                    finishEmptyLoad(BaiduFeedAd4.this);
                    return;
                }

                // Only the first response is kept; any later entries in the list are ignored.
                setNativeResponse(BaiduFeedAd4.this, response.get(0));

                // The bid is reported from the response's PECPM and ECPM level before any wrapper
                // exists.
                reportBidPrice(getNativeResponse(BaiduFeedAd4.this).getPECPM(), getNativeResponse(BaiduFeedAd4.this).getECPMLevel());

                // style type 37 is loaded as a video ad and its material is preloaded
                if (getNativeResponse(BaiduFeedAd4.this).getStyleType() == 37) {
                    AdLogger2.logInfo(getNativeLoadTag(BaiduFeedAd4.this), StringDecoder.decode(""));
                    // The video wrapper gets the same adListener as the feed branch; the response
                    // is then cast to XAdNativeResponse to start preloading.
                    setVideoAdWrapper(BaiduFeedAd4.this, new BaiduNativeAd(getContext(BaiduFeedAd4.this), getNativeResponse(BaiduFeedAd4.this), getAdListener(BaiduFeedAd4.this)));
                    ((XAdNativeResponse) getNativeResponse(BaiduFeedAd4.this)).preloadVideoMaterial();
                } else {
                    AdLogger2.logInfo(getFeedTag(BaiduFeedAd4.this), StringDecoder.decode(""));
                    setFeedAdWrapper(BaiduFeedAd4.this, new BaiduNativeAd(getContext(BaiduFeedAd4.this), getNativeResponse(BaiduFeedAd4.this), getListener(BaiduFeedAd4.this)));
                }

                // Success is signalled only after the price has been reported and the wrapper has
                // been stored.
                BaiduFeedAd4.this.onLoadSuccess();
            }

            @Override
            public void onNoAd(int code, String reason, NativeResponse response) {
                // The message is the numeric code, then the decoded separator, then the reason;
                // code 40 with reason "x" gives "40", the separator and "x".
                String errorMessage = "";
                errorMessage += code;
                errorMessage += StringDecoder.decode("");
                errorMessage += reason;
                AdLogger2.logError(getNoAdTag(BaiduFeedAd4.this), StringDecoder.decode("") + errorMessage);

                // The message is reported with code -1, not the SDK code, and then isFinished is
                // set.
                setNoAdMessage(BaiduFeedAd4.this, errorMessage);
                notifyNoAd(BaiduFeedAd4.this);
            }

            @Override
            public void onVideoDownloadSuccess() {
                // Video download results are only logged; they leave the loader state unchanged.
                AdLogger2.logInfo(getVideoAdId(BaiduFeedAd4.this), StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger2.logInfo(getVideoFailTag(BaiduFeedAd4.this), StringDecoder.decode(""));
            }

            @Override
            public void onLpClosed() {
                AdLogger2.logInfo(getLpClosedTag(BaiduFeedAd4.this), StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int code, String reason, NativeResponse response) {
                // Builds the same message shape as onNoAd, and also reports it with code -1 and
                // sets isFinished.
                String errorMessage = "";
                errorMessage += code;
                errorMessage += StringDecoder.decode("");
                errorMessage += reason;
                AdLogger2.logError(getFailTag(BaiduFeedAd4.this), StringDecoder.decode("") + errorMessage);

                setFailMessage(BaiduFeedAd4.this, errorMessage);
                notifyLoadFailed(BaiduFeedAd4.this);
            }
        });
    }

        public AdSourceType getAdSourceType() {
        // Returns FEED for every response, style-37 video responses included.
        AdSourceType type = AdSourceType.FEED;
        return type;
    }

    /**
     * Writes the same adWrapper field as setVideoAdWrapper and returns the value it stored.
     */
    public static AdContent setFeedAdWrapper(BaiduFeedAd4 ad, AdContent adContent) {
        ad.adWrapper = adContent;
        return adContent;
    }

    public static AdListener3 getAdListener(BaiduFeedAd4 ad) {
        AdListener3 payload = ad.adListener;
        return payload;
    }

    /**
     * Only sets the flag; setEmptyMessage reports the error text separately.
     */
    public static void finishEmptyLoad(BaiduFeedAd4 ad) {
        ad.isFinished = true;
    }

    public static AdListener3 getListener(BaiduFeedAd4 ad) {
        AdListener3 payload = ad.adListener;
        return payload;
    }

    public static Context getContext(BaiduFeedAd4 ad) {
        Context context = ad.context;
        return context;
    }

    /**
     * Every tag getter in this class returns positionId, so log lines are keyed by position.
     */
    public static String getNoAdTag(BaiduFeedAd4 ad) {
        String adId = ad.positionId;
        return adId;
    }

    public static void setNoAdMessage(BaiduFeedAd4 ad, String errorMessage) {
        // setNoAdMessage, setFailMessage and setEmptyMessage all report with code -1.
        ad.reportError(-1, errorMessage);
    }

    public static AdListener3 getCallback(BaiduFeedAd4 ad) {
        AdListener3 callback = ad.adListener;
        return callback;
    }

    public static AdListener3 getCallbackHolder(BaiduFeedAd4 ad) {
        AdListener3 callback = ad.adListener;
        return callback;
    }

    public static String getLoadTag(BaiduFeedAd4 ad) {
        String adId = ad.positionId;
        return adId;
    }

    public static String getNativeLoadTag(BaiduFeedAd4 ad) {
        String adId = ad.positionId;
        return adId;
    }

    public static NativeResponse setNativeResponse(BaiduFeedAd4 ad, NativeResponse payload) {
        ad.nativeResponse = payload;
        return payload;
    }

    public static AdContent setVideoAdWrapper(BaiduFeedAd4 ad, AdContent payload) {
        ad.adWrapper = payload;
        return payload;
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd4 ad) {
        NativeResponse response = ad.nativeResponse;
        return response;
    }

    public static String getFeedTag(BaiduFeedAd4 ad) {
        String adId = ad.positionId;
        return adId;
    }

    public static String getFailTag(BaiduFeedAd4 ad) {
        String adId = ad.positionId;
        return adId;
    }

    public static String getLpClosedTag(BaiduFeedAd4 ad) {
        String adId = ad.positionId;
        return adId;
    }

    public static String getVideoFailTag(BaiduFeedAd4 ad) {
        String adId = ad.positionId;
        return adId;
    }

    public static void setFailMessage(BaiduFeedAd4 ad, String errorMessage) {
        ad.reportError(-1, errorMessage);
    }

    public static void setEmptyMessage(BaiduFeedAd4 ad, String errorMessage) {
        ad.reportError(-1, errorMessage);
    }

    /**
     * Like notifyNoAd and finishEmptyLoad, this only sets isFinished; it calls no listener.
     */
    public static void notifyLoadFailed(BaiduFeedAd4 ad) {
        ad.isFinished = true;
    }

    public static void notifyNoAd(BaiduFeedAd4 ad) {
        ad.isFinished = true;
    }

    public static String getVideoAdId(BaiduFeedAd4 ad) {
        String adId = ad.positionId;
        return adId;
    }
}
