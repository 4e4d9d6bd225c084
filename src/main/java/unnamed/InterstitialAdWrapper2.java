package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsInterstitialAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class InterstitialAdWrapper2 extends KsBiddingAdBase {

    private KsInterstitialAd interstitialAd;

    /**
     * 互动监听器
     */
    private KsInterstitialAd.AdInteractionListener adInteractionListener;
    public String TAG = StringDecoder.decode("");

    public InterstitialAdWrapper2(Context context, AdConfig loadParams, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer adContainer, String key) {
        super(context, loadParams, positionConfigItem, listener, adContainer, key);

    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    /**
     * 实现展示广告
     */
    @Override
    public void showAd(Activity activity) {
        if (interstitialAd == null || activity == null) {
            return;
        }
        AdLogger2.logDebug(TAG, StringDecoder.decode("") + positionId);

        KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder().build();
        interstitialAd.setAdInteractionListener(adInteractionListener);
        if (soundMode != 0) {
            videoPlayConfig.setVideoSoundEnable(!(soundMode == 1));
        }
        interstitialAd.showInterstitialAd(activity, videoPlayConfig);
    }

    @Override
    public void loadAd() {
        runWhenSdkReady(this::requestAd);
    }

    /**
     * 获取广告源类型
     */
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        AdTemplate info = (AdTemplate) ReflectUtils.reflect(interstitialAd).field(StringDecoder.decode("")).get();
        AdInfo adInfo = null;
        if (info != null && info.adInfoList.size() > 0) {
            adInfo = info.adInfoList.get(0);
        }
        return adInfo;
    }

    /**
     * 请求广告
     */
    private void requestAd() {

        KsAdSDK.getLoadManager().loadInterstitialAd(buildSceneBuilder().build(),
                new KsLoadManager.InterstitialAdListener() {
                    @Override
                    public void onError(int code, String msg) {
                        AdLogger2.logError(TAG, TAG + StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                        clearState();
                        loadFailStat(code + StringDecoder.decode("") + msg);

                    }

                    @Override
                    public void onInterstitialAdLoad(@Nullable List<KsInterstitialAd> list) {
                        AdLogger2.logInfo(TAG, TAG + StringDecoder.decode("") + list);
                        if (list == null || list.size() == 0) {
                            clearState();
                            loadFailStat(StringDecoder.decode(""));
                            return;
                        }
                        interstitialAd = list.get(0);

                        applyExtras(interstitialAd.getMediaExtraInfo());

                        adInteractionListener = new KsInterstitialAd.AdInteractionListener() {

                            @Override
                            public void onAdClicked() {
                                AdLogger2.logInfo(TAG, TAG + StringDecoder.decode(""));
                                if (null != adListener) {
                                    adListener.onAdClicked();
                                }
                            }

                            @Override
                            public void onAdShow() {
                                AdLogger2.logInfo(TAG, TAG + StringDecoder.decode(""));
                                if (null != adListener) {
                                    adListener.onAdShowed();
                                }
                            }

                            @Override
                            public void onSkippedAd() {
                                AdLogger2.logInfo(TAG, TAG + StringDecoder.decode(""));
                                if (null != adListener) {
                                    adListener.onSkippedVideo();
                                }
                            }

                            @Override
                            public void onPageDismiss() {
                                AdLogger2.logInfo(TAG, TAG + StringDecoder.decode(""));
                                if (null != adListener) {
                                    adListener.onAdClosed();
                                }
                            }

                            @Override
                            public void onAdClosed() {
                                AdLogger2.logInfo(TAG, TAG + StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayStart() {
                                AdLogger2.logInfo(TAG, TAG + StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayEnd() {
                                AdLogger2.logInfo(TAG, TAG + StringDecoder.decode(""));
                            }

                            @Override
                            public void onVideoPlayError(int i, int i1) {
                                AdLogger2.logInfo(TAG, TAG + StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                            }
                        };
                        interstitialAd.setAdInteractionListener(adInteractionListener);

                        if (null != adListener) {
                            adListener.onAdLoaded();
                        }
                    }

                    @Override
                    public void onRequestResult(int i) {
                        AdLogger2.logInfo(TAG, TAG + StringDecoder.decode("") + i);
                    }
                }
        );
    }
}
