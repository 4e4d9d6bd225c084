package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.interstitial2.UnifiedInterstitialAD;
import com.qq.e.ads.interstitial2.UnifiedInterstitialADListener;
import com.qq.e.ads.interstitial2.UnifiedInterstitialMediaListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class InterstitialAdAdapter extends BaseRewardVideoAdapter {

    private UnifiedInterstitialAD interstitialAD;

    public InterstitialAdAdapter(Context context, AdConfig runtimeParams, PositionConfigBean.PositionConfigItem positionId, AdListener3 callback, AdContainer adSource, String placementId) {
        super(context, runtimeParams, positionId, callback, adSource, placementId);
    }

    private void applyVideoOption() {
        if (interstitialAD != null) {
            VideoOption executionStartTime = new VideoOption.Builder()
                    .setAutoPlayMuted(true)
                    .setDetailPageMuted(true) // 可以选择是否在视频前或视频详情页静音
                    .build();
            interstitialAD.setVideoOption(executionStartTime);
        }
    }

    public boolean isLoadEnabled() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        if (interstitialAD != null) {
            interstitialAD.showFullScreenAD(activity);
        }
    }

    public JSONObject buildBidExtras() throws Throwable {
        return parseBidResponse(interstitialAD);
    }

    @Override
    public void loadAd() {
        if (getActivity() == null) {
            String errMsg = StringDecoder.decode("");
            AdLogger2.log(TAG, errMsg);
            clearState();
            loadFailStat(errMsg);
            if (AppCore.isToastEnabled()) {
                Toast.makeText(context, StringDecoder.decode("") + getPositionName() + " " + errMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        UnifiedInterstitialADListener listener = new UnifiedInterstitialADListener() {
            @Override
            public void onADClicked() {
                AdLogger2.log(null, StringDecoder.decode(""));
                if (adListener != null) adListener.onAdClicked();
            }

            @Override
            public void onADClosed() {
                AdLogger2.log(null, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onVideoFinish();

                    adListener.onAdClosed();
                }
            }

            @Override
            public void onADExposure() {
                AdLogger2.log(null, StringDecoder.decode(""));
                if (adListener != null) adListener.onAdExposure();
            }

            @Override
            public void onADLeftApplication() {

            }

            @Override
            public void onADOpened() {
                AdLogger2.log(null, StringDecoder.decode(""));
            }

            @Override
            public void onADReceive() {
                AdLogger2.log(null, StringDecoder.decode(""));

                reportPrice(interstitialAD.getECPM(), interstitialAD.getECPMLevel());

                setLocalExtras(interstitialAD.getExtraInfo());
                loadSuccess = true;
                if (adListener != null) adListener.onAdLoaded();

                interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoComplete() {
                        AdLogger2.log(null, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                    }

                    @Override
                    public void onVideoError(AdError error) {
                        AdLogger2.log(null, StringDecoder.decode("") +
                                ((error != null) ? (StringDecoder.decode("") + error.getErrorMsg() + StringDecoder.decode("") + error.getErrorCode()) : "")
                                );
                    }

                    @Override
                    public void onVideoInit() {
                        AdLogger2.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoLoading() {
                        AdLogger2.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageClose() {
                        AdLogger2.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPageOpen() {
                        AdLogger2.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoPause() {
                        AdLogger2.log(null, StringDecoder.decode(""));
                    }

                    @Override
                    public void onVideoReady(long videoDuration) {
                        AdLogger2.log(null, StringDecoder.decode("") + videoDuration);
                    }

                    @Override
                    public void onVideoStart() {
                        AdLogger2.log(null, StringDecoder.decode(""));
                    }
                });
            }

            @Override
            public void onNoAD(AdError adError) {
                reportBidResult("", 0, 3);
                AdLogger2.log(null, StringDecoder.decode("") + adError.getErrorMsg());
                clearState();
                loadFailStat( adError.getErrorCode() + StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail() {

            }

            @Override
            public void onRenderSuccess() {

            }

            @Override
            public void onVideoCached() {
                AdLogger2.log(null, StringDecoder.decode(""));
            }
        };

        Activity activity = getActivity();
        if (!TextUtils.isEmpty(bidToken)) {
            interstitialAD = new UnifiedInterstitialAD(activity, placementId, listener, null, bidToken);
        } else {
            interstitialAD = new UnifiedInterstitialAD(activity, placementId, listener);
        }

        applyVideoOption();
        interstitialAD.loadFullScreenAD();
    }

    @Override
    public void dispatchLoad(String highestBidder, int secondPrice) {
        if (interstitialAD != null) {
            AdLogger2.debug(TAG, StringDecoder.decode("") + getAdInfo().getAdId() + StringDecoder.decode("") + placementId + StringDecoder.decode("") + highestBidder + StringDecoder.decode("") + secondPrice);

            interstitialAD.sendLossNotification(secondPrice, 1, highestBidder);
        }
    }

    public boolean isBiddingEnabled() {
        return true;
    }

    @Override
    public Object getRawInfo() throws Throwable {
        return buildBidExtras();
    }

    @Override
    public void onLoadComplete() {
        if (interstitialAD != null) {
            applyVideoOption();
            interstitialAD.sendWinNotification(winPrice);//发送竞胜通知
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        if (interstitialAD != null) {
            interstitialAD.destroy();
        }
    }
}
