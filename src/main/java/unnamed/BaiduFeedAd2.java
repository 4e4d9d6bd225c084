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

    private final BaiduNativeManager nativeManager;
    private NativeResponse nativeResponse;

    public BaiduFeedAd2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener3, AdContainer adContainer, String sourceConfigItem) {
        super(context, adConfig, positionConfigItem, listener3, adContainer, sourceConfigItem);
        this.nativeManager = new BaiduNativeManager(context, this.appPlacementId);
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
        if (this.ad != null) {
            if (this.ad instanceof BaiduNativeAd) {
                ((BaiduNativeAd) this.ad).setContext(activity);
            }
            this.ad.setCallback(new AdCallbackTask(this.listener, null) {
                @Override
                public void run() {
                    super.run();
                }
            });
        }
        attachFeedAd();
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
        RequestParameters requestParameters = buildRequestParameters().build();
        nativeManager.setAppSid(AppCore.getInstance().getAppSid());
        nativeManager.loadFeedAd(requestParameters, new BaiduNativeManager.FeedAdListener() {
            @Override
            public void onLpClosed() {

            }

            @Override
            public void onNativeFail(int errorCode, String errorMessage, NativeResponse nativeResponse) {
                String errorMsg = errorCode + StringDecoder.decode("") + errorMessage;
                AdLogger2.logError(logTag, StringDecoder.decode("") + errorMsg);
                reportLoadFailure(errorMsg);
                notifyFailed();
            }

            @Override
            public void onNativeLoad(List<NativeResponse> list) {
                AdLogger2.logInfo(logTag, StringDecoder.decode(""));
                if (list == null || list.size() == 0) {
                    reportLoadFailure(StringDecoder.decode(""));
                    notifyFailed();
                    return;
                }
                nativeResponse = list.get(0);
                reportBidPrice(nativeResponse.getPECPM(), nativeResponse.getECPMLevel());

                ad = new BaiduNativeAd(appContext, nativeResponse, listener);
                if (listener != null) {
                    listener.onAdLoaded();
                }
            }

            @Override
            public void onNoAd(int errorCode, String errorMessage, NativeResponse nativeResponse) {
                String errorMsg = errorCode + StringDecoder.decode("") + errorMessage;
                AdLogger2.logError(logTag, StringDecoder.decode("") + errorMsg);
                reportLoadFailure(errorMsg);
                notifyFailed();
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger2.logInfo(logTag, StringDecoder.decode(""));
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger2.logError(logTag, StringDecoder.decode(""));
            }
        });
    }

    @Override
    public AdSourceType getSourceType() {
        return AdSourceType.FEED;
    }

}
