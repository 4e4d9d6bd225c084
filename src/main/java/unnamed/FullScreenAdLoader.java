/*
 * Loads and shows one portrait full-screen video ad through the Ks ad SDK, and forwards its
 * lifecycle events to the shared adListener held by the base class. loadAd hands loadFullScreenAd
 * to runWhenSdkReady; the load callback stores the first returned ad in fullScreenAd, and showAd
 * later plays that stored ad and attaches a listener that turns SDK events into AdListener3 calls.
 * Failures and empty results clear base-class state through clearState before reporting through
 * onLoadFailed. The small static accessors exist so the anonymous SDK listeners read TAG,
 * adListener and fullScreenAd through the outer instance, and getAdInfoSource reads the loaded
 * ad's template by reflection.
 */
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

    /**
     * Stays null until a load callback delivers a non-null first ad; while it is null, showAd does
     * nothing and getAdInfoSource has nothing to read.
     */
    private KsFullScreenVideoAd fullScreenAd;
    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenInteractionListener;

    public FullScreenAdLoader(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer adContainer, String adId) {
        super(context, adConfig, positionConfigItem, listener, adContainer, adId);
    }

    /**
     * Returns true whatever the load state is, so whether the ad can really be shown is decided
     * only by the guard in showAd.
     */
    @Override
    public boolean isAvailable() {
        boolean available = true;
        return available;
    }

    @Override
    public void showAd(Activity activity) {
        // All three checks must pass, otherwise the call returns silently with no callback, so a
        // caller gets no signal when it shows too early or passes a null activity.
        if (fullScreenAd != null && fullScreenAd.isAdEnable() && activity != null) {
            // showLandscape(false) keeps playback in portrait.
            KsVideoPlayConfig playConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false).build();
            AdLogger.logShow(TAG, StringDecoder.decode("") + getAdType());
            // The listener is attached right before showFullScreenVideoAd, so events from this
            // show are routed to whatever adListener the instance holds at that moment.
            fullScreenAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    // Each event is logged first and reaches adListener only after a null check,
                    // so with no listener set, events are logged and otherwise dropped.
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdOnClick(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackForClick(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallbackOnClicked(FullScreenAdLoader.this).onAdClicked();
                }

                // On dismissal the listener gets onRewardFinish and then onAdClosed, in that
                // order, so a full-screen view is reported as a finished reward before the close.
                @Override
                public void onPageDismiss() {
                    AdLogger.logEvent(FullScreenAdLoader.getSlotId(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackOnDismiss(FullScreenAdLoader.this) != null) {
                        FullScreenAdLoader.getAdCallbackOnPage(FullScreenAdLoader.this).onRewardFinish();
                        FullScreenAdLoader.getAdCallbackOnClose(FullScreenAdLoader.this).onAdClosed();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdOnSkip(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackOnSkip(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallbackOnShow(FullScreenAdLoader.this).onSkippedVideo();
                }

                @Override
                public void onVideoPlayEnd() {
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdOnEnd(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackOnEnd(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallback(FullScreenAdLoader.this).onVideoFinish();
                }

                @Override
                public void onVideoPlayError(int i, int i1) {
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdForLog(FullScreenAdLoader.this), StringDecoder.decode("") + i + StringDecoder.decode("") + i1);
                }

                @Override
                public void onVideoPlayStart() {
                    AdLogger.logEvent(FullScreenAdLoader.getSlotIdOnPlayStart(FullScreenAdLoader.this), StringDecoder.decode(""));
                    if (FullScreenAdLoader.getAdCallbackOnPlay(FullScreenAdLoader.this) != null)
                        FullScreenAdLoader.getAdCallbackOnPlayStart(FullScreenAdLoader.this).onVideoStarted();
                }
            });
            fullScreenAd.showFullScreenVideoAd(activity, playConfig);
        }
    }

    @Override
    public void loadAd() {
        // The SDK request is not made here directly; it runs as the task passed to the base-class
        // runWhenSdkReady.
        runWhenSdkReady(this::loadFullScreenAd);
    }

    private void loadFullScreenAd() {
        // The request is built from the base class's buildSceneBuilder, so slot settings come from
        // there.
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger.logLoad(FullScreenAdLoader.getSlotIdOnError(FullScreenAdLoader.this), StringDecoder.decode("") + code + StringDecoder.decode("") + msg);
                FullScreenAdLoader.notifyAdLoadFailed(FullScreenAdLoader.this);
                FullScreenAdLoader.onLoadFailed(FullScreenAdLoader.this, code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                AdLogger.logLoad(FullScreenAdLoader.getSlotIdOnLoad(FullScreenAdLoader.this), StringDecoder.decode(""));
                // Only index 0 is kept: a list of three ads stores the first and ignores the other
                // two, while a null list, an empty list or a null first element all take the no-ad
                // branch.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    FullScreenAdLoader.setFullScreenAd(FullScreenAdLoader.this, list.get(0));
                    // The media extras of the stored ad are applied before onLoadSuccess, so
                    // anything that reacts to success already sees them.
                    applyExtras(getFullScreenAd(FullScreenAdLoader.this).getMediaExtraInfo());
                    // onLoadSuccess is skipped when adListener is null, so the ad is stored but
                    // success is never reported.
                    if (FullScreenAdLoader.getAdCallbackOnResult(FullScreenAdLoader.this) != null)
                        onLoadSuccess();
                } else {
                    FullScreenAdLoader.notifyNoAd(FullScreenAdLoader.this);
                    FullScreenAdLoader.callLoadError(FullScreenAdLoader.this, StringDecoder.decode(""));
                }
            }

            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
            }
        });
    }

    @Override
    public boolean isLoadable() {
        return true;
    }

    /**
     * Reads a field of the loaded ad by reflection, casts it to AdTemplate and returns its first
     * AdInfo, or null when the template is null or its list is empty; reflection failures
     * propagate as Throwable.
     */
    @Override
    public Object getAdInfoSource() throws Throwable {
        AdInfo adInfo = null;
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(this.fullScreenAd).field(StringDecoder.decode("")).get();
        if (adTemplate != null && adTemplate.adInfoList.size() > 0) {
            adInfo = adTemplate.adInfoList.get(0);
        }

        return adInfo;
    }

    /**
     * This accessor and the others like it only return TAG, adListener or fullScreenAd for the
     * given loader, and the anonymous listeners call them instead of touching those fields
     * directly.
     */
    public static String getSlotIdOnClick(FullScreenAdLoader fullScreenAdLoader) {
        String TAG = fullScreenAdLoader.TAG;
        return TAG;
    }

    public static String getSlotIdOnSkip(FullScreenAdLoader fullScreenAdLoader) {
        String TAG = fullScreenAdLoader.TAG;
        return TAG;
    }

    public static String getSlotIdOnEnd(FullScreenAdLoader fullScreenAdLoader) {
        String TAG = fullScreenAdLoader.TAG;
        return TAG;
    }

    public static String getSlotIdForLog(FullScreenAdLoader fullScreenAdLoader) {
        String TAG = fullScreenAdLoader.TAG;
        return TAG;
    }

    public static String getSlotId(FullScreenAdLoader fullScreenAdLoader) {
        String TAG = fullScreenAdLoader.TAG;
        return TAG;
    }

    /**
     * Walks from clazz up through its superclasses and returns the first declared field with that
     * name, so a field in a subclass hides one of the same name higher up; when even Object lacks
     * it, a NoSuchFieldException naming the field and the starting class is thrown.
     */
    private Field findDeclaredField(Class<?> clazz, String fieldName) throws Throwable {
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

            return field;
        }

        NoSuchFieldException exception = new NoSuchFieldException(StringDecoder.decode("") + fieldName + StringDecoder.decode("") + clazz.getName());

        throw exception;
    }

    public static String getSlotIdOnLoad(FullScreenAdLoader fullScreenAdLoader) {
        String TAG = fullScreenAdLoader.TAG;
        return TAG;
    }

    public static String getSlotIdOnError(FullScreenAdLoader fullScreenAdLoader) {
        String TAG = fullScreenAdLoader.TAG;
        return TAG;
    }

    public static String getSlotIdOnPlayStart(FullScreenAdLoader fullScreenAdLoader) {
        String TAG = fullScreenAdLoader.TAG;
        return TAG;
    }

    public static AdListener3 getAdCallbackOnLoad(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnShow(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnClose(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallback(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    /**
     * Like notifyAdLoadFailed, this only calls clearState; the callers pair it with a later
     * onLoadFailed call.
     */
    public static void notifyNoAd(FullScreenAdLoader fullScreenAdLoader) {
        fullScreenAdLoader.clearState();
    }

    /**
     * Forwards to the instance onLoadFailed, exactly as the static onLoadFailed below does.
     */
    public static void callLoadError(FullScreenAdLoader fullScreenAdLoader, String message) {
        fullScreenAdLoader.onLoadFailed(message);
    }

    public static void onLoadFailed(FullScreenAdLoader fullScreenAdLoader, String message) {
        fullScreenAdLoader.onLoadFailed(message);
    }

    public static void notifyAdLoadFailed(FullScreenAdLoader fullScreenAdLoader) {
        fullScreenAdLoader.clearState();
    }

    /**
     * Returns the ad it stores, so a caller could use the same value in one expression.
     */
    public static KsFullScreenVideoAd setFullScreenAd(FullScreenAdLoader fullScreenAdLoader, KsFullScreenVideoAd ksNewlyAd) {
        fullScreenAdLoader.fullScreenAd = ksNewlyAd;
        return ksNewlyAd;
    }

    public static AdListener3 getAdCallbackOnResult(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnPlay(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnDismiss(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    /**
     * Used by the load callback right after setFullScreenAd to read back the ad just stored.
     */
    public static KsFullScreenVideoAd getFullScreenAd(FullScreenAdLoader fullScreenAdLoader) {
        KsFullScreenVideoAd ad = fullScreenAdLoader.fullScreenAd;
        return ad;
    }

    public static AdListener3 getAdCallbackOnPlayStart(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnPage(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnClicked(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackForClick(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnEnd(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }

    public static AdListener3 getAdCallbackOnSkip(FullScreenAdLoader fullScreenAdLoader) {
        AdListener3 adCallback = fullScreenAdLoader.adListener;
        return adCallback;
    }
}
