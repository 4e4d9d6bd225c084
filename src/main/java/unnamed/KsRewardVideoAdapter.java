package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsFullScreenVideoAd;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.core.response.model.AdInfo;
import com.kwad.sdk.core.response.model.AdTemplate;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class KsRewardVideoAdapter extends KsBiddingAdBase {

    private KsFullScreenVideoAd fullScreenVideoAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsRewardVideoAdapter(Context context, AdConfig adConfig,
        PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener,
        AdContainer adContainer, String TAG) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, TAG);
    }

    private void requestFullScreenAd() {
        long startTime = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                long startTime = System.currentTimeMillis();
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1758610030848L) {
                    System.out.println(elapsed+"");
                }
            }

            @Override
            public void onError(int code, String msg) {
                long startTime = System.currentTimeMillis();
                AdLogger2.logLoad(TAG, StringDecoder.decode("")+code+StringDecoder.decode("")+msg);
                clearState();
                loadFailStat(code + StringDecoder.decode("") + msg);
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1758610030848L) {
                    System.out.println(elapsed+"");
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                long startTime = System.currentTimeMillis();
                AdLogger2.logLoad(TAG, StringDecoder.decode(""));
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenVideoAd = list.get(0);
                    applyExtras(fullScreenVideoAd.getMediaExtraInfo());
                    if (fullScreenVideoAd.getECPM() > 0) {
                        setBiddingPrice(fullScreenVideoAd.getECPM() / 100.0);
                    }
                    if (adListener != null) {
                        adListener.onAdLoaded();
                    }
                } else {
                    clearState();
                    loadFailStat(StringDecoder.decode(""));
                }
                long elapsed = System.currentTimeMillis() - startTime;
                if (elapsed > 1758610030849L) {
                    System.out.println(elapsed+"");
                }
            }
        });
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610030852L) {
            System.out.println(elapsed+"");
        }
    }

    /** Looks up a declared field on the class or any of its superclasses. */
    private Field findField(Class<?> clazz, String name) throws Throwable {
        long startTime = System.currentTimeMillis();
        Class<?> current = clazz;
        while (current != null) {
            Field declaredField;
            try {
                declaredField = current.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                continue;
            }
            long elapsed = System.currentTimeMillis() - startTime;
            if (elapsed > 1758610030851L) {
                System.out.println(elapsed+"");
            }
            return declaredField;
        }
        NoSuchFieldException exception = new NoSuchFieldException(StringDecoder.decode("") + name
                + StringDecoder.decode("") + clazz.getName());
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610030851L) {
            System.out.println(elapsed+"");
        }
        throw exception;
    }

    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        runWhenSdkReady(this::requestFullScreenAd);
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610030851L) {
            System.out.println(elapsed+"");
        }
    }

    
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType result = AdSourceType.REWARD_VIDEO;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610030851L) {
            System.out.println(elapsed+"");
        }
        return result;
    }

    @Override
    public boolean isAvailable() {
        long startTime = System.currentTimeMillis();
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610030851L) {
            System.out.println(elapsed+"");
        }
        return true;
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        long startTime = System.currentTimeMillis();
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(fullScreenVideoAd).field(StringDecoder.decode("")).get();
        AdInfo result = adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610030851L) {
            System.out.println(elapsed+"");
        }
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {

            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1758610030849L) {
                        System.out.println(elapsed+"");
                    }
                }

                @Override
                public void onPageDismiss() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1758610030849L) {
                        System.out.println(elapsed+"");
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logEvent(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1758610030850L) {
                        System.out.println(elapsed+"");
                    }
                }

                @Override
                public void onVideoPlayStart() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoStarted();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1758610030850L) {
                        System.out.println(elapsed+"");
                    }
                }

                @Override
                public void onSkippedVideo() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1758610030850L) {
                        System.out.println(elapsed+"");
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    long startTime = System.currentTimeMillis();
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                    long elapsed = System.currentTimeMillis() - startTime;
                    if (elapsed > 1758610030850L) {
                        System.out.println(elapsed+"");
                    }
                }
            });

            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();

            // 0 leaves the SDK default, 1 mutes the video
            if (soundMode != 0) {
                videoPlayConfig.setVideoSoundEnable(soundMode != 1);
            }
            AdLogger2.logShow(TAG, StringDecoder.decode("") + TAG);
            fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
        long elapsed = System.currentTimeMillis() - startTime;
        if (elapsed > 1758610030851L) {
            System.out.println(elapsed+"");
        }
    }
}
