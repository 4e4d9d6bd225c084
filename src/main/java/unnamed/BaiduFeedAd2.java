/*
 * Loads one Baidu feed ad for a bidding slot, reports its price, and later attaches a show
 * callback. loadAd builds request parameters from the base class, sets the app SID and asks the
 * shared native manager for ads. The listener turns a null or empty list, a failure or no fill
 * into reportError plus isFinished. A non-empty list gives a bid price report, a BaiduNativeAd
 * wrapper and onLoadSuccess. nativeResponse and ad stay null until a load succeeds, so showAd and
 * getAdInstance depend on that order.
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

public class BaiduFeedAd2 extends BiddingAdLoader {

    /**
     * Built once in the constructor with the positionId the base constructor set, then reused by
     * every loadAd call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * First response of the latest successful load, returned as is by getAdInstance, so callers
     * get null before that.
     */
    private NativeResponse nativeResponse;
    private AdContent<NativeResponse> ad;

    public BaiduFeedAd2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener3, AdContainer adContainer, String sourceConfigItem) {
        super(context, adConfig, positionConfigItem, listener3, adContainer, sourceConfigItem);
        this.nativeManager = new BaiduNativeManager(context, this.positionId);
    }

    @Override
    public Object getAdInstance() {
        return nativeResponse;
    }

    @Override
    public boolean isBiddingSupported() {
        return super.isBiddingSupported();
    }

    @Override
    public void showAd(Activity activity) {
        // Before a successful load there is no wrapper, so no callback is attached, yet markShown
        // below still runs.
        if (this.ad != null) {
            if (this.ad instanceof BaiduNativeAd) {
                ((BaiduNativeAd) this.ad).setContext(activity);
            }
            // The anonymous task only delegates run to AdCallbackTask, passing null as its second
            // argument.
            this.ad.setCallback(new AdCallbackTask(this.adListener, null) {
                @Override
                public void run() {
                    super.run();
                }
            });
        }
        markShown();
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reads an internal field of the Baidu response by reflection
        return ReflectUtils.reflect(this.nativeResponse)
                .field(StringDecoder.decode(""))
                .get();
    }

    @Override
    public void loadAd() {
        RequestParameters requestParameters = createRequestParametersBuilder().build();
        // The app SID is read from the AppCore singleton on each load, not stored at construction.
        nativeManager.setAppSid(AppCore.getInstance().getAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNativeFail(int errorCode, String errorMessage, NativeResponse nativeResponse) {
                // The log text joins the code, a decoded separator and the message, while
                // reportError gets the raw code and message.
                String errorMsg = errorCode + StringDecoder.decode("") + errorMessage;
                AdLogger2.logError(TAG, StringDecoder.decode("") + errorMsg);
                reportError(errorCode, errorMessage);
                // onNoAd below handles no fill the same way, so both paths leave the loader
                // finished without an ad.
                isFinished = true;
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                // A null or empty result counts as a failure with code -1.
                if (list == null || list.size() == 0) {
                    reportError(-1, StringDecoder.decode(""));
                    isFinished = true;
                    return;
                }
                // Only the first response is kept, and any further entries are ignored; its PECPM
                // and ECPM level become the bid report.
                nativeResponse = list.get(0);
                reportBidPrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());

                ad = new BaiduNativeAd(context, nativeResponse, adListener);
                // The qualified call reaches the loader's onLoadSuccess rather than anything on
                // the listener, after ad is set so showAd can use it.
                BaiduFeedAd2.this.onLoadSuccess();
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage, NativeResponse nativeResponse) {
                String errorMsg = errorCode + StringDecoder.decode("") + errorMessage;
                AdLogger2.logError(TAG, StringDecoder.decode("") + errorMsg);
                reportError(errorCode, errorMessage);
                isFinished = true;
            }

            // Video download results are only logged and change no loader state.
            @Override
            public void onVideoDownloadSuccess() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger2.logError(TAG, StringDecoder.decode(""));
            }
        });
    }

    public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

}
