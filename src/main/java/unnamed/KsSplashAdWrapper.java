package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsSplashScreenAd;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

/**
 * 快手开屏广告
 */
public class KsSplashAdWrapper extends KsBiddingAdBase {

    private KsSplashScreenAd splashAd;

    public KsSplashAdWrapper(Context context, AdConfig adLoadParams, PositionConfigBean.PositionConfigItem configItem, AdListener3 listener, AdContainer adContainer, String from) {
        super(context, adLoadParams, configItem, listener, adContainer, from);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (splashAd != null && adContainer != null && adContainer.getContainerView() != null) {
            AdLogger2.logDebug(tag, StringDecoder.decode("") + TAG);
            showSplashAd(activity, adContainer.getContainerView());
        }
    }

    @Override
    public void loadAd() {
        runWhenSdkReady(() -> loadSplashAd());
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(splashAd).field(StringDecoder.decode("")).get();
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            return adTemplate.adInfoList.get(0);
        }
        return null;
    }

    private void loadSplashAd() {
        KsAdSDK.getLoadManager().loadSplashScreenAd(buildSceneBuilder().build(), new KsLoadManager.SplashScreenAdListener() {
            @Override
            public void onError(int code, String message) {
                AdLogger2.logError(tag, StringDecoder.decode("") + code + StringDecoder.decode("") + message);
                clearState();
                loadFailStat(code + StringDecoder.decode("") + message);
            }

            @Override
            public void onRequestResult(int adNumber) {

            }

            @Override
            public void onSplashScreenAdLoad(@Nullable KsSplashScreenAd ksSplashScreenAd) {
                AdLogger2.logInfo(tag, StringDecoder.decode("") + ksSplashScreenAd);
                if (ksSplashScreenAd == null) {
                    clearState();
                    loadFailStat(StringDecoder.decode(""));
                } else {
                    splashAd = ksSplashScreenAd;
                    applyExtras(splashAd.getMediaExtraInfo());
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                }
            }
        });
    }

    private void showSplashAd(Activity activity, ViewGroup viewGroup) {
        View splashView = splashAd.getView(activity, new KsSplashScreenAd.SplashScreenAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLogger2.logInfo(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdShowEnd() {
                AdLogger2.logInfo(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onAdShowError(int i, String s) {
                AdLogger2.logInfo(tag, StringDecoder.decode("") + i + StringDecoder.decode("") + s);
            }

            @Override
            public void onAdShowStart() {
                AdLogger2.logInfo(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onDownloadTipsDialogCancel() {

            }

            @Override
            public void onDownloadTipsDialogDismiss() {

            }

            @Override
            public void onDownloadTipsDialogShow() {

            }

            @Override
            public void onSkippedAd() {
                AdLogger2.logInfo(tag, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }
        });
        if (splashView != null) {
            viewGroup.addView(splashView);
        }
    }
}
