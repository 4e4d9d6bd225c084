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

import java.lang.reflect.Field;
import java.util.List;

/**
 * 快手全屏广告处理器
 */
public class FullScreenAdLoader extends KsBiddingAdBase {

    private KsFullScreenVideoAd fullScreenAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenInteractionListener;

    public FullScreenAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer adContainer, String adId) {
        super(context, adConfig, positionConfigItem, listener, adContainer, adId);
    }

    @Override
    public boolean isAvailable() {
        long startTimestamp = System.currentTimeMillis();
        boolean available = true;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030858L) {
            System.out.println(usedMillis);
        }
        return available;
    }

    @Override
    public void showAd(Activity activity) {
        long startTimestamp = System.currentTimeMillis();
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false).build();
            AdLogger.logShow(TAG, StringDecoder.decode("") + getAdType());
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    long startTimestamp = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdOnClick(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackForClick(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallbackOnClicked(FullScreenAdLoader.this).onAdClicked();
                    long usedMillis = System.currentTimeMillis() - startTimestamp;
                    if (usedMillis > 1758610030856L)
                        System.out.println(usedMillis);
                }

                @Override
                public void onPageDismiss() {
                    long startTimestamp = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenAdLoader.getSlotId(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackOnDismiss(FullScreenAdLoader.this) != null) {
                        FullScreenAdLoader.getAdCallbackOnPage(FullScreenAdLoader.this).onAdClosed();
                        FullScreenAdLoader.getAdCallbackOnClose(FullScreenAdLoader.this).onAdClosed();
                    }
                    long usedMillis = System.currentTimeMillis() - startTimestamp;
                    if (usedMillis > 1758610030857L)
                        System.out.println(usedMillis);
                }

                @Override
                public void onSkippedVideo() {
                    long startTimestamp = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdOnSkip(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackOnSkip(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallbackOnShow(FullScreenAdLoader.this).onSkippedVideo();
                    long usedMillis = System.currentTimeMillis() - startTimestamp;
                    if (usedMillis > 1758610030857L)
                        System.out.println(usedMillis);
                }

                @Override
                public void onVideoPlayEnd() {
                    long startTimestamp = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdOnEnd(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackOnEnd(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallback(FullScreenAdLoader.this).onVideoFinish();
                    long usedMillis = System.currentTimeMillis() - startTimestamp;
                    if (usedMillis > 1758610030857L)
                        System.out.println(usedMillis);
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    long startTimestamp = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdForLog(FullScreenAdLoader.this), StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                    long usedMillis = System.currentTimeMillis() - startTimestamp;
                    if (usedMillis > 1758610030857L)
                        System.out.println(usedMillis);
                }

                @Override
                public void onVideoPlayStart() {
                    long startTimestamp = System.currentTimeMillis();
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdOnPlayStart(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackOnPlay(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallbackOnPlayStart(FullScreenAdLoader.this).onVideoStarted();
                    long usedMillis = System.currentTimeMillis() - startTimestamp;
                    if (usedMillis > 1758610030857L)
                        System.out.println(usedMillis);
                }
            });
            fullScreenAd.showFullScreenVideoAd(activity, playConfig);
        }

        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030858L) {
            System.out.println(usedMillis);
        }
    }

    @Override
    public void loadAd() {
        long startTimestamp = System.currentTimeMillis();
        runWhenSdkReady(this::loadFullScreenAd);
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030858L) {
            System.out.println(usedMillis);
        }
    }

    private void loadFullScreenAd() {
        long startTimestamp = System.currentTimeMillis();
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {

            @Override
            public void onError(int code, String msg) {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logLoad(FullScreenAdLoader.getSlotIdOnError(FullScreenAdLoader.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                FullScreenAdLoader.notifyAdLoadFailed(FullScreenAdLoader.this);
                FullScreenAdLoader.loadFailStat(FullScreenAdLoader.this, code + StringDecoder.decode("") + msg);
                long usedMillis = System.currentTimeMillis() - startTimestamp;
                if (usedMillis > 1758610030856L) {
                    System.out.println(usedMillis);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                long startTimestamp = System.currentTimeMillis();
                AdLogger.logLoad(FullScreenAdLoader.getSlotIdOnLoad(FullScreenAdLoader.this), StringDecoder.decode(""));
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    FullScreenAdLoader.setFullScreenAd(FullScreenAdLoader.this, list.get(0));
                    applyExtras(getFullScreenAd(FullScreenAdLoader.this).getMediaExtraInfo());
                    if (FullScreenAdLoader.getAdCallbackOnResult(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallbackOnLoad(FullScreenAdLoader.this).onAdLoaded();
                } else {
                    FullScreenAdLoader.notifyNoAd(FullScreenAdLoader.this);
                    FullScreenAdLoader.callLoadError(FullScreenAdLoader.this, StringDecoder.decode(""));
                }
                long usedMillis = System.currentTimeMillis() - startTimestamp;
                if (usedMillis > 1758610030856L) {
                    System.out.println(usedMillis);
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
                long startTimestamp = System.currentTimeMillis();
                long usedMillis = System.currentTimeMillis() - startTimestamp;
                if (usedMillis > 1758610030856L) {
                    System.out.println(usedMillis);
                }
            }
        });
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030858L) {
            System.out.println(usedMillis);
        }
    }

    @Override
    public boolean isLoadable() {
        long startTimestamp = System.currentTimeMillis();
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030858L) {
            System.out.println(usedMillis);
        }
        return true;
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        long startTimestamp = System.currentTimeMillis();
        AdInfo adInfo = null;
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(this.fullScreenAd).field(StringDecoder.decode("")).get();
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }

        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030858L) {
            System.out.println(usedMillis);
        }
        return adInfo;
    }


    public static String getSlotIdOnClick(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        String TAG = fullScreenAdLoader.TAG;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return TAG;
    }

    public static String getSlotIdOnSkip(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        String TAG = fullScreenAdLoader.TAG;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return TAG;
    }

    public static String getSlotIdOnEnd(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        String TAG = fullScreenAdLoader.TAG;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return TAG;
    }

    public static String getSlotIdForLog(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        String TAG = fullScreenAdLoader.TAG;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return TAG;
    }

    public static String getSlotId(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        String TAG = fullScreenAdLoader.TAG;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return TAG;
    }

    private Field findDeclaredField(Class<?> clazz, String fieldName) throws Throwable {
        long startTimestamp = System.currentTimeMillis();
        Class<?> current = clazz;
        Field field = null;

        // walk up the class hierarchy until the field is found
        while (current != null) {
            try {
                field = current.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                continue;
            }

            long usedMillis = System.currentTimeMillis() - startTimestamp;
            if (usedMillis > 1758610030858L) {
                System.out.println(usedMillis);
            }
            return field;
        }

        NoSuchFieldException exception = new NoSuchFieldException(StringDecoder.decode("") + fieldName + StringDecoder.decode("") + clazz.getName());
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030858L) {
            System.out.println(usedMillis);
        }

        throw exception;
    }

    public static String getSlotIdOnLoad(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        String TAG = fullScreenAdLoader.TAG;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return TAG;
    }

    public static String getSlotIdOnError(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        String TAG = fullScreenAdLoader.TAG;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return TAG;
    }

    public static String getSlotIdOnPlayStart(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        String TAG = fullScreenAdLoader.TAG;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return TAG;
    }

    public static AdListener3 getAdCallbackOnLoad(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnShow(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnClose(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallback(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static void notifyNoAd(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        fullScreenAdLoader.clearState();
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
    }

    public static void callLoadError(FullScreenAdLoader fullScreenAdLoader, String message) {
        long startTimestamp = System.currentTimeMillis();
        fullScreenAdLoader.loadFailStat(message);
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
    }

    public static void loadFailStat(FullScreenAdLoader fullScreenAdLoader, String message) {
        long startTimestamp = System.currentTimeMillis();
        fullScreenAdLoader.loadFailStat(message);
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
    }

    public static void notifyAdLoadFailed(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        fullScreenAdLoader.clearState();
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
    }

    public static KsFullScreenVideoAd setFullScreenAd(FullScreenAdLoader fullScreenAdLoader, KsFullScreenVideoAd ksNewlyAd) {
        long startTimestamp = System.currentTimeMillis();
        fullScreenAdLoader.fullScreenAd = ksNewlyAd;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return ksNewlyAd;
    }

    public static AdListener3 getAdCallbackOnResult(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnPlay(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnDismiss(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static KsFullScreenVideoAd getFullScreenAd(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        KsFullScreenVideoAd ad = fullScreenAdLoader.fullScreenAd;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return ad;
    }

    public static AdListener3 getAdCallbackOnPlayStart(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnPage(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnClicked(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackForClick(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnEnd(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030859L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnSkip(FullScreenAdLoader fullScreenAdLoader) {
        long startTimestamp = System.currentTimeMillis();
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        long usedMillis = System.currentTimeMillis() - startTimestamp;
        if (usedMillis > 1758610030860L) {
            System.out.println(usedMillis);
        }
        return adCallback;
    }

}
