package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

/**
 * Description: 插页广告
 */
public class InterstitialAdWrapper extends BaseRewardVideoAdapter {

    private UnifiedInterstitialAD interstitialAd;

    public InterstitialAdWrapper(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem configItem, AdListener3 adListener, AdContainer adContainer, String bidToken) {
        super(context, adConfig, configItem, adListener, adContainer, bidToken);
    }

    public boolean canShow2() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAd != null) {
            // 按静音模式设置视频选项
            applyVideoOption(); 
            interstitialAd.show(activity);
        }
    }

    public JSONObject buildExtraInfo() throws Throwable {
        return parseBidResponse(interstitialAd);
    }

    @Override
    public void loadAd() {
        // 检查Activity是否存在
        if (getActivity() == null) {
            String message = StringDecoder.decode("");
            AdLogger2.logInfo(TAG, message);
            clearState();
            loadFailStat(message);
            // 显示一个错误提示
            if(AppCore.getInstance().isToastEnabled()){
                Toast.makeText(context, StringDecoder.decode("") + getPositionName() + " " + message, Toast.LENGTH_SHORT).show();
            }
            return;
        }
        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {


            @Override
            public void onADExposure() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdExposure();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onADClosed() {
                AdLogger2.logInfo(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADLeftApplication() {
            }

            @Override
            public void onADOpened() {

            }

            @Override
            public void onADReceive() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                reportPrice(interstitialAd.getECPM(), interstitialAd.getECPMLevel());
                setLocalExtras(interstitialAd.getExtraInfo());
                loadSuccess = true;
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLogger2.logInfo(TAG, StringDecoder.decode("")
                        + adError.getErrorMsg());
                reportBidResult("", 0, 3);
                clearState();
                loadFailStat(adError.getErrorCode() + StringDecoder.decode("")
                        + adError.getErrorMsg());
            }


            @Override
            public void onRenderFail() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onVideoCached() {
            }
        };
        Activity activity = getActivity();
        if (TextUtils.isEmpty(bidToken)) {
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, listener);
        } else {
            interstitialAd = new UnifiedInterstitialAD(activity, placementId, listener, null, bidToken);
        }
        applyVideoOption();
        interstitialAd.loadAD();
    }

    @Override
    public void dispatchLoad(String extraParams, int winningPrice) {
        if (interstitialAd != null) {
            AdLogger2.logDebug(TAG, StringDecoder.decode("") + getAdSource().getSourceName()
                    + StringDecoder.decode("") + placementId
                    + StringDecoder.decode("") + extraParams
                    + StringDecoder.decode("") + winningPrice);
            interstitialAd.sendLossNotification(winningPrice,
                    1, extraParams);
        }
    }

    @Override
    public Object getRawInfo() throws Throwable {
        return buildExtraInfo();
    }

    @Override
    public void onLoadComplete() {
        if (interstitialAd != null) {
            interstitialAd.sendWinNotification(winPrice);
        }
    }

    /**
     * 按静音模式设置视频选项：
     * 为 0 时不做任何事，为 1 时静音，其余值不静音
     */
    private void applyVideoOption() {
        if (interstitialAd != null && mutedSetting != 0) {
            boolean muted = mutedSetting == 1;
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayMuted(muted) // 自动播放时是否静音
                    .setDetailPageMuted(muted) // 详情页播放时是否静音
                    .build();
            interstitialAd.setVideoOption(videoOption);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAd != null) {
            interstitialAd.destroy();
        }
    }
}
