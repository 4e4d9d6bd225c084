/*
 * Wraps the SDK's full-screen video ad as a reward-video source for the bidding base class. loadAd
 * passes the request to runWhenSdkReady. A successful load stores the first ad in
 * fullScreenVideoAd, applies its extras and price, and reports success; an error or an empty
 * result clears state and reports failure. showAd needs a loaded ad: it attaches a listener that
 * forwards clicks, playback and dismissal to adListener, then shows the ad in portrait.
 * getAdInfoSource reads the loaded ad's template through reflection.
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
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.reflect.Field;
import java.util.List;

public class KsRewardVideoAdapter extends KsBiddingAdBase {

    /**
     * Null until a load succeeds; showAd and getAdInfoSource both read it.
     */
    private KsFullScreenVideoAd fullScreenVideoAd;

    private KsFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public KsRewardVideoAdapter(Context context, AdConfig adConfig,
        PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener,
        AdContainer adContainer, String TAG) {
        super(context, adConfig, positionConfigItem, adListener, adContainer, TAG);
    }

    private void requestFullScreenAd() {
        KsAdSDK.getLoadManager().loadFullScreenVideoAd(buildSceneBuilder().build(), new KsLoadManager.FullScreenVideoAdListener() {
            @Override
            public void onFullScreenVideoResult(@Nullable List<KsFullScreenVideoAd> list) {
            }

            @Override
            public void onError(int code, String msg) {
                // The error code and message are joined here and again in the failure text passed
                // to onLoadFailed.
                AdLogger2.logLoad(TAG, StringDecoder.decode("")+code+StringDecoder.decode("")+msg);
                clearState();
                onLoadFailed(code + StringDecoder.decode("") + msg);
            }

            @Override
            public void onFullScreenVideoAdLoad(@Nullable List<KsFullScreenVideoAd> list) {
                AdLogger2.logLoad(TAG, StringDecoder.decode(""));
                // Only the first ad is used; a null list, an empty list or a null first entry
                // counts as a failed load.
                if (list != null && list.size() > 0 && list.get(0) != null) {
                    fullScreenVideoAd = list.get(0);
                    applyExtras(fullScreenVideoAd.getMediaExtraInfo());
                    // ECPM is divided by 100 as a double, so 1250 gives a bidding price of 12.5; a
                    // zero or negative ECPM leaves the price untouched.
                    if (fullScreenVideoAd.getECPM() > 0) {
                        setBiddingPrice(fullScreenVideoAd.getECPM() / 100.0);
                    }
                    // Success is reported only when a listener exists, though the ad is kept
                    // either way.
                    if (adListener != null) {
                        onLoadSuccess();
                    }
                } else {
                    clearState();
                    onLoadFailed(StringDecoder.decode(""));
                }
            }
        });
    }

    /** Looks up a declared field on the class or any of its superclasses. */
    private Field findField(Class<?> clazz, String name) throws Throwable {
        Class<?> current = clazz;
        // Walks from clazz up through each superclass and returns the first declared field with
        // that name, so inherited and non-public fields are found.
        while (current != null) {
            Field declaredField;
            try {
                declaredField = current.getDeclaredField(name);
            } catch (NoSuchFieldException e) {
                current = current.getSuperclass();
                continue;
            }
            return declaredField;
        }
        // Reached once the walk passes the top of the hierarchy; the message names both the field
        // and the starting class.
        NoSuchFieldException exception = new NoSuchFieldException(StringDecoder.decode("") + name
                + StringDecoder.decode("") + clazz.getName());
        throw exception;
    }

    @Override
    public void loadAd() {
        // requestFullScreenAd is handed to runWhenSdkReady rather than called directly.
        runWhenSdkReady(this::requestFullScreenAd);
    }

    public AdSourceType getAdSourceType() {
        AdSourceType result = AdSourceType.REWARD_VIDEO;
        return result;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reads a field of the loaded ad through reflection to reach its AdTemplate; reflection
        // failures propagate as Throwable.
        AdTemplate adTemplate = (AdTemplate) ReflectUtils.reflect(fullScreenVideoAd).field(StringDecoder.decode("")).get();
        // Returns null when the template is null or has no ad info; otherwise the first entry.
        AdInfo result = adTemplate != null && adTemplate.adInfoList.size() > 0 ? adTemplate.adInfoList.get(0) : null;
        return result;
    }

    @Override
    public void showAd(Activity activity) {
        // Nothing is shown unless an ad is loaded, the SDK still reports it enabled and an
        // activity is given.
        if (fullScreenVideoAd != null && fullScreenVideoAd.isAdEnable() && activity != null) {
            // The listener is set before showFullScreenVideoAd so events raised during the show
            // reach adListener.
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(new KsFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                @Override
                public void onAdClicked() {
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onAdClicked();
                    }
                }

                @Override
                public void onPageDismiss() {
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        // Dismissal always reports reward completion and then close, even after a
                        // skip.
                        adListener.onRewardFinish();
                        adListener.onAdClosed();
                    }
                }

                @Override
                public void onVideoPlayError(int code, int extra) {
                    // Playback errors are only logged and never forwarded to adListener.
                    AdLogger2.logEvent(TAG, StringDecoder.decode("") + code + StringDecoder.decode("") + extra);
                }

                @Override
                public void onVideoPlayStart() {
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoStarted();
                    }
                }

                @Override
                public void onSkippedVideo() {
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onSkippedVideo();
                    }
                }

                @Override
                public void onVideoPlayEnd() {
                    AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                    if (adListener != null) {
                        adListener.onVideoFinish();
                    }
                }
            });

            KsVideoPlayConfig videoPlayConfig = new KsVideoPlayConfig.Builder()
                    .showLandscape(false)
                    .build();

            // 0 leaves the SDK default, 1 mutes the video
            if (soundMode != 0) {
                // Any nonzero value other than 1, such as 2, turns sound on.
                videoPlayConfig.setVideoSoundEnable(soundMode != 1);
            }
            AdLogger2.logShow(TAG, StringDecoder.decode("") + TAG);
            fullScreenVideoAd.showFullScreenVideoAd(activity, videoPlayConfig);
        }
    }
}
