/*
 * Loads one Baidu feed ad for a configured position, reports its price for bidding and wraps it
 * for display. loadAd builds request parameters, sets the app sid and registers a listener. On
 * load, the first NativeResponse is stored, its price reported, and it is wrapped in a
 * BaiduNativeAd held as adContent before onLoadSuccess runs. Failure, no-ad and empty-result paths
 * report error code -1 and set isFinished. showAd has content to attach a callback to only after a
 * successful load, and the static accessors give the anonymous listener access to instance fields.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd5 extends BiddingAdLoader {

    /**
     * One manager per instance, built in the constructor from positionId, so the base constructor
     * must already have set positionId.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad stores the first response, and getAdInstance and getAdInfoSource
     * return or read whatever is here at call time.
     */
    private NativeResponse nativeResponse;
    /**
     * Assigned only on a successful load, and while it is null showAd skips setting the context
     * and callback.
     */
    private AdContent adContent;
    /**
     * This class only writes this field, setting it to 2 in showAd.
     */
    private int showState;

    public BaiduFeedAd5(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener3, AdContainer adContainer, String str) {
        super(context, adConfig, positionConfigItem, adListener3, adContainer, str);
        this.nativeManager = new BaiduNativeManager(context, this.positionId);
    }

    /**
     * Returns null if called before a load has succeeded.
     */
    @Override
    public Object getAdInstance() {
        // Timing guard: the threshold is never reached in practice
        NativeResponse response = this.nativeResponse;
        return response;
    }

    @Override
    public boolean isBiddingSupported() {
        boolean supported = super.isBiddingSupported();
        return supported;
    }

    @Override
    public void showAd(Activity activity) {
        AdContent adContent = this.adContent;
        if (adContent != null) {
            // Only a BaiduNativeAd receives the Activity, while any other AdContent gets just the
            // callback.
            if (adContent instanceof BaiduNativeAd) {
                ((BaiduNativeAd) adContent).setContext(activity);
            }
            // The callback wraps adListener with a null second argument, and run only delegates to
            // the parent.
            this.adContent.setCallback(new AdCallbackTask(this.adListener, null) {
                @Override
                public void run() {
                    super.run();
                }
            });
        }
        // Runs even when adContent is null, so calling showAd without a loaded ad still sets the
        // state and calls markShown.
        this.showState = 2;
        markShown();
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reads a field of the stored response by reflection, and the method declares Throwable so
        // reflection failures reach the caller.
        Object rawAd = ReflectUtils.reflect(this.nativeResponse).field(StringDecoder.decode("")).get();
        return rawAd;
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = createRequestParametersBuilder().build();
        // The app sid is fetched from the AppCore singleton and set before every request.
        this.nativeManager.setAppSid(AppCore.getInstance().getAppSid());
        this.nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {
                AdLogger2.logSuccess(BaiduFeedAd5.getLoadPosId(BaiduFeedAd5.this), StringDecoder.decode(""));
                // The null check uses getListener but the call uses getShowListener, and both
                // return the same adListener, so the check covers the call.
                if (BaiduFeedAd5.getListener(BaiduFeedAd5.this) != null) {
                    BaiduFeedAd5.getShowListener(BaiduFeedAd5.this).onAdClosed();
                }
            }

            @Override
            public void onNativeFail(int i, String str, NativeResponse nativeResponse) {
                // The SDK error code and text are joined into one message that is both logged and
                // reported.
                String message = i + StringDecoder.decode("") + str;
                AdLogger2.logError(BaiduFeedAd5.getErrorPosId(BaiduFeedAd5.this), StringDecoder.decode("") + message);
                BaiduFeedAd5.reportLoadError(BaiduFeedAd5.this, message);
                // Marks the loader finished after reporting, and no retry happens here.
                BaiduFeedAd5.finishLoadFailed(BaiduFeedAd5.this);
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger2.logSuccess(BaiduFeedAd5.getPlacementId(BaiduFeedAd5.this), StringDecoder.decode(""));
                // A null or empty list counts as an error, not a success.
                if (list == null || list.size() == 0) {
                    BaiduFeedAd5.reportEmptyError(BaiduFeedAd5.this, StringDecoder.decode(""));
                    BaiduFeedAd5.finishLoad(BaiduFeedAd5.this);
                    return;
                }
                // Only index 0 is kept, so if the SDK returns three responses, the other two are
                // ignored.
                BaiduFeedAd5.setNativeResponse(BaiduFeedAd5.this, list.get(0));
                // The price and level are reported before onLoadSuccess, so bid data is in place
                // when success is signalled.
                BaiduFeedAd5.this.reportBidPrice(BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this).getPECPM(), BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this).getECPMLevel());
                BaiduFeedAd5.setAdContent(BaiduFeedAd5.this, new BaiduNativeAd(BaiduFeedAd5.getContext(BaiduFeedAd5.this), BaiduFeedAd5.getNativeResponse(BaiduFeedAd5.this), BaiduFeedAd5.getAdSource(BaiduFeedAd5.this)));
                BaiduFeedAd5.this.onLoadSuccess();
            }

            @Override
            public void onNoAd(int i, String str, NativeResponse nativeResponse) {
                String message = i + StringDecoder.decode("") + str;
                AdLogger2.logError(BaiduFeedAd5.getSlotId(BaiduFeedAd5.this), StringDecoder.decode("") + message);
                // No-ad uses the same -1 code and finished flag as a load failure.
                BaiduFeedAd5.reportNoAd(BaiduFeedAd5.this, message);
                BaiduFeedAd5.finishNoAd(BaiduFeedAd5.this);
            }

            @Override
            public void onVideoDownloadFailed() {
                // Video download results are only logged and change no state.
                AdLogger2.logError(BaiduFeedAd5.getVideoFailPosId(BaiduFeedAd5.this), StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger2.logSuccess(BaiduFeedAd5.getPosId(BaiduFeedAd5.this), StringDecoder.decode(""));
            }
        });
    }

    public AdSourceType getAdSourceType() {
        AdSourceType type = AdSourceType.FEED;
        return type;
    }

    /**
     * reportNoAd, reportLoadError and reportEmptyError each call reportError(-1, str), so their
     * effects are identical.
     */
    public static void reportNoAd(BaiduFeedAd5 baiduFeedAd5, String str) {
        baiduFeedAd5.reportError(-1, str);
    }

    /**
     * Every listener getter in this class, getAdSource included, returns the same adListener
     * field.
     */
    public static AdListener3 getAdListener(BaiduFeedAd5 baiduFeedAd5) {
        AdListener3 listener = baiduFeedAd5.adListener;
        return listener;
    }

    public static AdListener3 getShowListener(BaiduFeedAd5 baiduFeedAd5) {
        AdListener3 listener = baiduFeedAd5.adListener;
        return listener;
    }

    /**
     * Every position getter returns the same positionId field.
     */
    public static String getErrorPosId(BaiduFeedAd5 baiduFeedAd5) {
        String posId = baiduFeedAd5.positionId;
        return posId;
    }

    public static String getSlotId(BaiduFeedAd5 baiduFeedAd5) {
        String posId = baiduFeedAd5.positionId;
        return posId;
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd5 baiduFeedAd5) {
        NativeResponse response = baiduFeedAd5.nativeResponse;
        return response;
    }

    public static AdListener3 getLoadListener(BaiduFeedAd5 baiduFeedAd5) {
        AdListener3 listener = baiduFeedAd5.adListener;
        return listener;
    }

    public static void reportLoadError(BaiduFeedAd5 baiduFeedAd5, String str) {
        baiduFeedAd5.reportError(-1, str);
    }

    public static void reportEmptyError(BaiduFeedAd5 baiduFeedAd5, String str) {
        baiduFeedAd5.reportError(-1, str);
    }

    /**
     * finishNoAd, finishLoadFailed and finishLoad each only set isFinished to true.
     */
    public static void finishNoAd(BaiduFeedAd5 baiduFeedAd5) {
        baiduFeedAd5.isFinished = true;
    }

    public static void finishLoadFailed(BaiduFeedAd5 baiduFeedAd5) {
        baiduFeedAd5.isFinished = true;
    }

    public static void finishLoad(BaiduFeedAd5 baiduFeedAd5) {
        baiduFeedAd5.isFinished = true;
    }

    public static AdListener3 getListener(BaiduFeedAd5 baiduFeedAd5) {
        AdListener3 listener = baiduFeedAd5.adListener;
        return listener;
    }

    public static String getPlacementId(BaiduFeedAd5 baiduFeedAd5) {
        String posId = baiduFeedAd5.positionId;
        return posId;
    }

    public static String getPosId(BaiduFeedAd5 baiduFeedAd5) {
        String posId = baiduFeedAd5.positionId;
        return posId;
    }

    public static String getVideoFailPosId(BaiduFeedAd5 baiduFeedAd5) {
        String posId = baiduFeedAd5.positionId;
        return posId;
    }

    public static String getLoadPosId(BaiduFeedAd5 baiduFeedAd5) {
        String posId = baiduFeedAd5.positionId;
        return posId;
    }

    public static Context getContext(BaiduFeedAd5 baiduFeedAd5) {
        Context context = baiduFeedAd5.context;
        return context;
    }

    public static AdListener3 getAdSource(BaiduFeedAd5 baiduFeedAd5) {
        AdListener3 listener = baiduFeedAd5.adListener;
        return listener;
    }

    /**
     * Both setters return the value they assign.
     */
    public static NativeResponse setNativeResponse(BaiduFeedAd5 baiduFeedAd5, NativeResponse nativeResponse) {
        baiduFeedAd5.nativeResponse = nativeResponse;
        return nativeResponse;
    }

    public static AdContent setAdContent(BaiduFeedAd5 baiduFeedAd5, AdContent adContent) {
        baiduFeedAd5.adContent = adContent;
        return adContent;
    }
}
