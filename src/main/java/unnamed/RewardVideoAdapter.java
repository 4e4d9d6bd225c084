package unnamed;

import android.app.Activity;
import android.content.Context;

import com.qq.e.ads.rewardvideo.RewardVideoAD;
import com.qq.e.ads.rewardvideo.RewardVideoADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class RewardVideoAdapter extends BaseRewardVideoAdapter {
    private RewardVideoAD rewardVideoAd;
    private String cacheKey;
    private boolean loadSuccess = false;
    private ArrayList<String> reportTags;
    private boolean showRequested = false;

    public RewardVideoAdapter(
            Context context,
            AdConfig adConfig,
            PositionConfigBean.PositionConfigItem config,
            AdListener3 listener,
            AdContainer ownerContainer,
            String adId
    ) {
        super(context, adConfig, config, listener, ownerContainer, adId);
        this.cacheKey = StringDecoder.decode("") + 
                        config.getAdPositionType() + 
                        this.hashCode();
        this.reportTags = new ArrayList<>();
        reportTags.add(StringDecoder.decode(""));
        reportTags.add(StringDecoder.decode(""));
        reportTags.add(StringDecoder.decode(""));
        reportTags.add(StringDecoder.decode(""));
    }

    private class RewardListener implements RewardVideoADListener {
        @Override
        public void onADLoad() {
            AdLogger2.log(TAG, RewardVideoAdapter.this.toString() +
                    StringDecoder.decode("") +
                    TAG + 
                    StringDecoder.decode("") + 
                    placementId);
            if (loadSuccess) return;
            
            loadSuccess = true;
            reportPrice(rewardVideoAd.getECPM(), rewardVideoAd.getECPMLevel());
            setLocalExtras(rewardVideoAd.getExtraInfo());
            ready = true;
            
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        }

        @Override
        public void onVideoCached() {
            AdLogger2.log(TAG, RewardVideoAdapter.this.toString() + StringDecoder.decode(""));
        }

        @Override
        public void onADShow() {
            AdLogger2.log(TAG, RewardVideoAdapter.this.toString() +
                    StringDecoder.decode("") +
                    TAG +
                    StringDecoder.decode("") +
                    placementId);
            
            boolean wasRemoved = ActivityLifecycleTracker.getInstance().removePendingActivity(cacheKey);
            loadInfo.setPinned(wasRemoved);
            
            String reportInfo = loadInfo.getOrigin();
            boolean hasExists = ActivityLifecycleTracker.getInstance().addKeyedValue(
                    StringDecoder.decode(""), 
                    reportInfo
            );
            loadInfo.setSelected(hasExists);
            
            if (adListener != null) {
                adListener.onAdShow();
            }
        }

        @Override
        public void onReward(Map<String, Object> map) {
            AdLogger2.log(TAG, RewardVideoAdapter.this.toString() + 
                    StringDecoder.decode(""));

            Object customData = map.get(StringDecoder.decode(""));
            AdLogger2.log(TAG, RewardVideoAdapter.this.toString() + customData);
            
            if (adListener != null) adListener.onRewardFinish();
        }

        @Override
        public void onVideoComplete() {
            AdLogger2.log(TAG, RewardVideoAdapter.this.toString() + 
                    StringDecoder.decode(""));
            
            if (adListener != null) adListener.onVideoFinish();
        }

        @Override
        public void onADExpose() {
            AdLogger2.log(TAG, RewardVideoAdapter.this.toString() +
                    StringDecoder.decode("") +
                    TAG +
                    StringDecoder.decode("") +
                    placementId);
        }

        @Override
        public void onADClick() {
            AdLogger2.log(TAG, StringDecoder.decode(""));
            if (adListener != null) {
                loadInfo.setEnabled(ActivityLifecycleTracker.getInstance().isScreenSizeUnchanged());
                adListener.onAdClicked();
            }
        }

        @Override
        public void onADClose() {
            AdLogger2.log(TAG, RewardVideoAdapter.this + StringDecoder.decode(""));
            
            if (adListener == null) return;
            
            adListener.onVideoFinish();
            loadInfo.setEnabled(ActivityLifecycleTracker.getInstance().isScreenSizeUnchanged());
            adListener.onAdClosed();
        }

        @Override
        public void onError(AdError adError) {
            int errorCode = 500;
            String errorMsg = "";
            if (adError != null) {
                errorCode = adError.getErrorCode();
                errorMsg = adError.getErrorMsg();
            }
            
            AdLogger2.log(TAG,
                RewardVideoAdapter.this.toString() + StringDecoder.decode("") +
                TAG + 
                StringDecoder.decode("") + 
                placementId + 
                StringDecoder.decode("") + 
                (adError != null ? adError.getErrorMsg() : "")
            );
            
            if (adError == null) return;

            if (loadSuccess) {
                ActivityLifecycleTracker.getInstance().removePendingActivity(cacheKey);
                AdLogger2.logError(TAG, adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
                showFailStat(errorCode, errorMsg);
                return;
            }
            
            reportBidResult("", 0, 3);
            loadFailStat(adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            clearState();
        }
    }

    @Override
    public void loadAd() {
        RewardListener listener = new RewardListener();
        rewardVideoAd = createRewardVideoAd(context, placementId, listener, bidToken);
        rewardVideoAd.loadAD();
    }

    @Override
    public void showAd(Activity activity) {
        if (showRequested) {
            AdLogger2.logWarning(null, StringDecoder.decode(""));
            return;
        }
        if (rewardVideoAd == null) return;
        
        if (rewardVideoAd.hasShown()) {
            AdLogger2.logWarning(null, StringDecoder.decode(""));
            return;
        }
        
        showRequested = true;
        ActivityLifecycleTracker.getInstance().putActivityRules(cacheKey, reportTags);
        rewardVideoAd.showAD();
    }

    @Override
    public Object getRawInfo() throws Throwable {
        return getResponseJson();
    }

    @Override
    public void onLoadComplete() {
        if (rewardVideoAd != null) {
            rewardVideoAd.sendWinNotification(winPrice);
        }
    }

    @Override
    public void dispatchLoad(String adInfo, int winPrice) {
        if (rewardVideoAd != null) {
            AdLogger2.log(TAG,
                StringDecoder.decode("") + 
                getAdInfo().getAdName() + 
                StringDecoder.decode("") + 
                placementId + 
                StringDecoder.decode("") + 
                adInfo + 
                StringDecoder.decode("") + 
                winPrice
            );
            rewardVideoAd.sendLossNotification(winPrice, 1, adInfo);
        }
    }

    public boolean isBiddingEnabled() {
        return true;
    }

    public boolean isRewardValid() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    public JSONObject getResponseJson() throws Throwable {
        return parseBidResponse(rewardVideoAd);
    }

    public boolean isAdShown() {
        boolean isShown = false;
        if (showRequested) isShown = true;
        else if (rewardVideoAd != null && rewardVideoAd.hasShown()) isShown = true;
        return isShown;

    }
}
