/*
 * Wraps a Ks reward-video ad for the shared bidding base. loadAd hands the request to
 * runWhenSdkReady, keeps the first ad returned, and reports success or failure through base-class
 * callbacks. showAd attaches an interaction listener that forwards click, close, play, skip, error
 * and reward events to adListener. It also registers tracking rules under adKey with
 * ActivityLifecycleTracker just before playback, and playback start or error removes the pending
 * entry for that key. getAdInfoSource reads the ad's internal AdInfo by reflection, so it depends
 * on a loaded ad.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.Nullable;

import com.blankj.utilcode.util.ReflectUtils;
import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.KsLoadManager;
import com.kwad.sdk.api.KsRewardVideoAd;
import com.kwad.sdk.api.KsVideoPlayConfig;
import com.kwad.sdk.api.model.KsExtraRewardType;
import com.kwad.sdk.core.response.model.AdInfo;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 快手激励视频的广告 <p>
 *
 */
public class KsRewardVideoAdWrapper extends KsBiddingAdBase {

    // 激励视频广告
    private KsRewardVideoAd rewardVideoAd;

    /**
     * Key for this instance's entries in ActivityLifecycleTracker; appending the position type and
     * hashCode() ties it to this wrapper rather than to the position alone.
     */
    private String adKey;
    /**
     * Tag list passed with adKey to putActivityRules in showAd; the constructor fills it with a
     * single decrypted entry.
     */
    private ArrayList<String> trackingTags;
    public KsRewardVideoAdWrapper(Context cxt, AdConfig config, PositionConfigBean.PositionConfigItem item,
                                  AdListener3 listener, AdContainer adContainer, String adSourceId) {
        super(cxt, config, item, listener, adContainer, adSourceId);
        adKey = StringDecryptor.decrypt("") + item.getAdPositionType() + hashCode();
        trackingTags = new ArrayList<>();
        trackingTags.add(StringDecryptor.decrypt(""));
    }


    /**
     * 激励视频的请求
     */
    private void loadRewardVideo() {
        // Results arrive asynchronously on the listener below; onRewardVideoResult is empty, so
        // only onError and onRewardVideoAdLoad change state.
        KsAdSDK.getLoadManager().loadRewardVideoAd(buildSceneBuilder().build(), new KsLoadManager.RewardVideoAdListener() {
            @Override
            public void onError(int code, String msg) {
                AdLogger2.info(TAG,
                        StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + msg);
                clearState(); // 标记加载失败了
                onLoadFailed(code + StringDecryptor.decrypt("") + msg);
            }

            @Override
            public void onRewardVideoAdLoad(@Nullable List<KsRewardVideoAd> list) {
                AdLogger2.info(TAG, StringDecryptor.decrypt(""));
                // A null list, an empty list or a null first element all count as a failed load
                // and are handled the same way as onError.
                if (list == null || list.size() <= 0 || list.get(0) == null) {
                    clearState(); // 标记加载失败了
                    onLoadFailed(StringDecryptor.decrypt(""));
                    return;
                }
                // Only the first ad is kept and any further entries are ignored; rewardVideoAd
                // stays null until here, which showAd and getAdInfoSource depend on.
                rewardVideoAd = list.get(0);
                // Extras are applied before success is reported, so they are in place when
                // listeners react to onLoadSuccess.
                applyExtras(rewardVideoAd.getMediaExtraInfo());
                // Success is reported only when a listener is attached; without one the ad is
                // still stored and can be shown.
                if (adListener != null) {
                    onLoadSuccess();
                }
            }

            @Override
            public void onRewardVideoResult(@Nullable List<KsRewardVideoAd> list) {

            }
        });
    }

    @Override
    public boolean isAvailable() {
        // Reports availability unconditionally; the real readiness checks happen at the start of
        // showAd.
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // Showing does nothing if no ad is loaded, the SDK reports the ad disabled, or no activity
        // is given, and no listener callback fires in that case.
        if (null == rewardVideoAd || !rewardVideoAd.isAdEnable() || activity == null) {
            return;
        }
        rewardVideoAd.setRewardAdInteractionListener(new KsRewardVideoAd.RewardAdInteractionListener() {
            @Override
            public void onAdClicked() {
                AdLogger2.debug(TAG, StringDecryptor.decrypt(""));
                if (adListener != null) {
                    // Records whether ActivityLifecycleTracker sees the screen size unchanged
                    // before forwarding the click; onPageDismiss does the same before onAdClosed.
                    loadInfo.setEnabled(ActivityLifecycleTracker.getInstance().isScreenSizeUnchanged());
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onPageDismiss() {
                AdLogger2.debug(TAG, StringDecryptor.decrypt(""));
                if (adListener != null) {
                    loadInfo.setEnabled(ActivityLifecycleTracker.getInstance().isScreenSizeUnchanged());
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onVideoPlayStart() {
                AdLogger2.debug(TAG, StringDecryptor.decrypt(""));
                // The removal result for adKey goes into loadInfo as pinned, and the result of
                // adding the origin under a decrypted key goes in as selected, both before
                // onAdShowed is forwarded.
                final boolean storeResult = ActivityLifecycleTracker.getInstance().removePendingActivity(adKey);
                loadInfo.setPinned(storeResult);
                final boolean shouldBlock = ActivityLifecycleTracker.getInstance().addKeyedValue(StringDecryptor.decrypt(""), loadInfo.getOrigin());
                loadInfo.setSelected(shouldBlock);

                if (adListener != null) {
                    adListener.onAdShowed();
                }
            }

            @Override
            public void onVideoPlayEnd() {
                AdLogger2.debug(TAG, StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onVideoFinish();
                }
            }

            @Override
            public void onVideoPlayError(int code, int extra) {
                // Like onVideoPlayStart, this removes the pending entry for adKey, then records a
                // failure stat and reports the error through notifyPlayError.
                ActivityLifecycleTracker.getInstance().removePendingActivity(adKey);
                AdLogger2.debug(TAG, StringDecryptor.decrypt("") + code + StringDecryptor.decrypt("") + extra);
                showFailStat(code + StringDecryptor.decrypt("") + extra);
                notifyPlayError(code, StringDecryptor.decrypt("") + extra);
            }

            @Override
            public void onVideoSkipToEnd(long playDuration) {
                AdLogger2.debug(TAG, StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify() {
                AdLogger2.debug(TAG, StringDecryptor.decrypt(""));
                if (adListener != null) {
                    adListener.onRewardFinish();
                }
            }

            @Override
            public void onRewardStepVerify(int taskType, int currentTaskStatus) {

            }

            @Override
            public void onRewardVerify(Map<String, Object> extraData) {
                String extraInfo = StringDecryptor.decrypt("");
                // Both entries are read by decrypted keys and only logged; a missing key yields
                // null, which string concatenation writes as "null".
                final Object result = extraData.get(StringDecryptor.decrypt(""));
                extraInfo += result + StringDecryptor.decrypt("");
                final Object type = extraData.get(StringDecryptor.decrypt(""));
                extraInfo += type + StringDecryptor.decrypt("");
                AdLogger2.debug(TAG, StringDecryptor.decrypt("") + extraInfo);
            }

            @Override
            public void onExtraRewardVerify(@KsExtraRewardType int rewardType) {
                AdLogger2.debug(TAG, StringDecryptor.decrypt("") + rewardType);
                // Only rewardType 1 is forwarded, and only to listeners that are AdListener2; any
                // other value is logged as a warning.
                if (rewardType == 1) {
                    // 请只在 rewardType = 1 时向用户发放奖励
                    if (adListener != null && adListener instanceof AdListener2) {
                        adListener.onRewardFinish();

                    }
                } else {
                    AdLogger2.warn(TAG, StringDecryptor.decrypt("") + rewardType + StringDecryptor.decrypt(""));
                }
            }
        });
        AdLogger2.log(TAG, StringDecryptor.decrypt("") + positionId);
        final KsVideoPlayConfig config = new KsVideoPlayConfig.Builder()
                .showLandscape(false) // 配置竖屏播放
                .build();

        // soundMode 为 1 时静音播放
        if (soundMode != 0) {
            // soundMode 0 leaves the SDK default untouched; 1 disables sound and any other nonzero
            // value enables it.
            config.setVideoSoundEnable(soundMode != 1);
        }
        // Rules are registered right before showRewardVideoAd, so they exist when onVideoPlayStart
        // or onVideoPlayError act on the same key.
        ActivityLifecycleTracker.getInstance().putActivityRules(adKey, trackingTags);
        rewardVideoAd.showRewardVideoAd(activity, config);
    }

    /**
     * AdListener2 listeners receive an AdError2 carrying the code and message, other listeners get
     * the no-argument onAdShowFailed, and nothing happens when no listener is set.
     */
    public void notifyPlayError(int code, String msg) {
        if (adListener != null) {
            if (adListener instanceof AdListener2) {
                adListener.onAdShowFailed(new AdError2(code, msg));
            } else {
                adListener.onAdShowFailed();
            }
        }
    }

    @Override
    public void loadAd() {
        // The request is handed to runWhenSdkReady rather than issued directly, so loading waits
        // on the base class's SDK readiness handling.
        runWhenSdkReady(() -> loadRewardVideo());
    }

    
    public boolean isVideoAd() {
        return true;
    }

    /**
     * Reads a field of rewardVideoAd whose name is decrypted at runtime and casts it to AdInfo;
     * any reflection or cast failure propagates as the declared Throwable.
     */
    @Override
    public Object getAdInfoSource() throws Throwable {
        // 通过反射读取广告对象内部的 AdInfo
        AdInfo info = (AdInfo) ReflectUtils.reflect(rewardVideoAd)
                .field(StringDecryptor.decrypt("")).get();
        return info;
    }


}
