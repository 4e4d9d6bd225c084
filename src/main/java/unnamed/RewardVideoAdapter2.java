package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RewardVideoAd;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class RewardVideoAdapter2 extends BiddingAdLoader {
    private RewardVideoAd rewardVideoAd;

    public RewardVideoAdapter2(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener3 listener, AdContainer adContainer, String extra) {
        super(context, config, item, listener, adContainer, extra);
    }

    public static void retryLoad(final RewardVideoAdapter2 adapter) {
        adapter.isFinished = true;
    }

    public static AdListener3 getCloseListener(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static String getSlotIdForDownloadLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static String getSlotIdForSkipLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static AdListener3 getLoadedListener(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getListener(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static String getSlotIdForCloseLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static String getSlotIdForShowLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static String getSlotIdForClickLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static AdListener3 getShowListenerOrNull(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static String getSlotIdForCompletionLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static AdListener3 getSkipListener(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static void handleLoadFailure(final RewardVideoAdapter2 adapter, String message) {
        adapter.reportError(-1, message);
    }

    public static AdListener3 getShowListener(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static void retryAfterFailure(final RewardVideoAdapter2 adapter) {
        adapter.isFinished = true;
    }

    public static RewardVideoAd getRewardVideoAd(final RewardVideoAdapter2 adapter) {
        return adapter.rewardVideoAd;
    }

    public static AdListener3 getClickListenerOrNull(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getCompletionListener(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getClickListener(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getSkipListenerOrNull(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static String getSlotIdForDownloadFailLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static String getSlotIdForLoadLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static String getSlotIdForFailLog(final RewardVideoAdapter2 adapter) {
        return adapter.TAG;
    }

    public static AdListener3 getLoadListenerOrNull(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static AdListener3 getLoadListener(final RewardVideoAdapter2 adapter) {
        return adapter.adListener;
    }

    public static void handleDownloadFailure(final RewardVideoAdapter2 adapter, String message) {
        adapter.reportError(-1, message);
    }

    @Override
    public Object getAdInstance() {
        return rewardVideoAd;
    }

    @Override
    public boolean isBiddingSupported() {
        return super.isBiddingSupported();
    }

    @Override
    public void showAd(Activity activity) {
        rewardVideoAd.show();
    }

    // Reads a field nested two levels deep inside the SDK ad object via reflection
    @Override
    public Object getAdInfoSource() throws Throwable {
        Object request = ReflectUtils.reflect((Object) ReflectUtils.reflect(rewardVideoAd)
                .field(StringDecoder.decode("")).get())
                .field(StringDecoder.decode("")).get();
        return request;
    }

    @Override
    public void loadAd() {
        rewardVideoAd = new RewardVideoAd(context, positionId, new RewardVideoAd.RewardVideoAdListener() {
            @Override
            public void onAdShow() {
                AdLogger2.logEvent(getSlotIdForShowLog(RewardVideoAdapter2.this), StringDecoder.decode(""));

                if (getShowListenerOrNull(RewardVideoAdapter2.this) != null) {
                    getShowListener(RewardVideoAdapter2.this).onAdShowed();
                }
            }

            @Override
            public void onAdClick() {
                AdLogger2.logEvent(getSlotIdForClickLog(RewardVideoAdapter2.this), StringDecoder.decode(""));

                if (getClickListenerOrNull(RewardVideoAdapter2.this) != null) {
                    getClickListener(RewardVideoAdapter2.this).onAdClicked();
                }
            }

            @Override
            public void onAdClose(float v) {
                AdLogger2.logEvent(getSlotIdForCloseLog(RewardVideoAdapter2.this),StringDecoder.decode(""));
                if (getListener(RewardVideoAdapter2.this) != null) {
                    getCloseListener(RewardVideoAdapter2.this).onAdClosed();
                }
            }

            @Override
            public void onAdFailed(String s) {
                AdLogger2.logError(getSlotIdForFailLog(RewardVideoAdapter2.this), StringDecoder.decode("") + s);

                handleLoadFailure(RewardVideoAdapter2.this, s);
                retryAfterFailure(RewardVideoAdapter2.this);
            }

            @Override
            public void onAdLoaded() {
                AdLogger2.logEvent(getSlotIdForLoadLog(RewardVideoAdapter2.this), StringDecoder.decode(""));
            }

            @Override
            public void onAdSkip(float v) {
                AdLogger2.logEvent(getSlotIdForSkipLog(RewardVideoAdapter2.this), StringDecoder.decode(""));

                if (getSkipListenerOrNull(RewardVideoAdapter2.this) != null) {
                    getSkipListener(RewardVideoAdapter2.this).onSkippedVideo();
                }
            }

            @Override
            public void onRewardVerify(boolean b) {
            }

            @Override
            public void onVideoDownloadSuccess() {
                AdLogger2.logEvent(getSlotIdForDownloadLog(RewardVideoAdapter2.this), StringDecoder.decode(""));

                reportBidPrice(getRewardVideoAd(RewardVideoAdapter2.this).getPECPM(),getRewardVideoAd(RewardVideoAdapter2.this).getECPMLevel());
                if (getLoadListener(RewardVideoAdapter2.this) != null) {
                    getLoadedListener(RewardVideoAdapter2.this).onAdLoaded();
                }
            }

            @Override
            public void onVideoDownloadFailed() {
                AdLogger2.logError(getSlotIdForDownloadFailLog(RewardVideoAdapter2.this), StringDecoder.decode(""));
                handleDownloadFailure(RewardVideoAdapter2.this, StringDecoder.decode(""));

                retryLoad(RewardVideoAdapter2.this);
            }

            public void playCompletion() {
                AdLogger2.logEvent(getSlotIdForCompletionLog(RewardVideoAdapter2.this), StringDecoder.decode(""));

                if (getLoadListenerOrNull(RewardVideoAdapter2.this) != null) {
                    getCompletionListener(RewardVideoAdapter2.this).onVideoFinish();
                }
            }
        });
        rewardVideoAd.setAppSid(AppCore.getInstance().getBaiduAppSid());
        rewardVideoAd.setDownloadAppConfirmPolicy(3);
        rewardVideoAd.setUserId(AppConfig.getCache() != null ? AppConfig.getCache().getUserId() : null);
        rewardVideoAd.setExtraInfo(getSessionState().getCustomData());
        rewardVideoAd.setRequestParameters(createRequestParametersBuilder().build());
        rewardVideoAd.load();
    }

    public AdSourceType getAdSourceType() {
        return AdSourceType.FULL_VIDEO;
    }
}
