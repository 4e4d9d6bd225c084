package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.FullScreenVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class FullScreenVideoAdapter3 extends BiddingAdLoader {

    private FullScreenVideoAd fullScreenAd;

    public FullScreenVideoAdapter3(Context context, AdConfig adConfig,
                                   PositionConfigBean.PositionConfigItem positionConfigItem,
                                   AdListener3 adListener,
                                   AdContainer adContainer,
                                   String adRequestId) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, adRequestId);
    }

    @Override
    public Object getAdInstance() {
        return fullScreenAd;
    }

    @Override
    public boolean isBiddingSupported() {
        return super.isBiddingSupported();
    }

    @Override
    public void showAd(Activity Activity) {

        fullScreenAd.show();

    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reads the SDK's internal ad object through two levels of reflection
        Object rawAd = ReflectUtils.reflect((Object) ReflectUtils.reflect(fullScreenAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
        return rawAd;
    }

    /**
     * 加载百度视频广告
     */
    @Override
    public void loadAd() {
        (fullScreenAd = new FullScreenVideoAd(context, positionId, new FullScreenVideoAd.FullScreenVideoAdListener() {

            @Override
            public void onAdShow() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                reportBidPrice(fullScreenAd.getPECPM(), fullScreenAd.getECPMLevel());

                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger2.logError(TAG, StringDecoder.decode(""));
                reportError(-1, StringDecoder.decode(""));
                isFinished = true;
            }

            @Override
            public void onAdSkip(float played) {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onAdLoaded() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdFailed(String arg0) {
                AdLogger2.logError(TAG, StringDecoder.decode("") + arg0);
                reportError(-1, arg0);
                isFinished = true;
            }

            @Override
            public void onAdClose(float played) {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                //通知关闭
                if (adListener != null) {
                    adListener.onAdClosed();
                }

            }

            @Override
            public void onAdClick() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onAdClicked();
                }

            }

            public void playCompletion() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));

                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }
        }, false)).setRequestParameters(createRequestParametersBuilder().build());

        fullScreenAd.setAppSid(AppCore.getInstance().getBaiduAppSid());
        fullScreenAd.load();
    }

    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }

}
