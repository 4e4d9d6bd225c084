package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 头条全屏视频广告适配器
 *
 */
public class FullScreenVideoAdapter extends CsjBiddingAd {

    private TTFullScreenVideoAd fullScreenVideoAd;
    private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;

    public FullScreenVideoAdapter(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener3 callback, AdContainer adContainer, String posId) {
        super(context, config, item, callback, adContainer, posId);
    }

    @Override
    public void showAd(Activity activity) {
        if (fullScreenVideoAd != null && activity != null) {
            fullScreenVideoAd.setDownloadListener(new AdDownloadListener(this));
            fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);
            fullScreenVideoAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
        }
    }

    public JSONObject getExtraJson() throws Throwable {
        return parseAdObject(fullScreenVideoAd);
    }

    @Override
    public void loadAd() {
        TTAdNative adNative = createAdNative2();
        adNative.loadFullScreenVideoAd(buildAdSlot(), new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int errorCode, String errorMessage) {
                AdLogger2.error(codeId, toString() + StringDecoder.decode("") + TAG + StringDecoder.decode("") + codeId + StringDecoder.decode("") + errorCode + StringDecoder.decode("") + errorMessage);
                release();
                onLoadFailed(errorCode + StringDecoder.decode("") + errorMessage);

            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                AdLogger2.info(codeId, toString() + StringDecoder.decode("") + TAG + StringDecoder.decode("") + codeId);
                fullScreenVideoAd = ad;
                applyExtras(fullScreenVideoAd.getMediaExtraInfo());
                fullScreenVideoAd.setDownloadListener(new AdDownloadListener(FullScreenVideoAdapter.this));
                interactionListener = new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        AdLogger2.info(codeId, StringDecoder.decode("") + TAG + StringDecoder.decode("") + codeId);
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                        AdTracker.getInstance(context)
                                .recordAdShow(adContainer != null ? adContainer.getAdPositionId() : "");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        AdLogger2.info(codeId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        AdLogger2.info(codeId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onRewardFinish();
                            adListener.onAdClosed();

                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        AdLogger2.info(codeId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onVideoFinish();
                        }
                        AdTracker.getInstance(context).recordVideoFinish();
                    }

                    @Override
                    public void onSkippedVideo() {
                        AdLogger2.info(codeId, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onSkippedVideo();
                        }
                    }
                };
                fullScreenVideoAd.setFullScreenVideoAdInteractionListener(interactionListener);

                if (adListener != null) {
                    adListener.onAdLoaded();
                }

            }

            @Override
            public void onFullScreenVideoCached() {
                AdLogger2.info(codeId, toString() + StringDecoder.decode(""));
            }

            @Override
            public void onFullScreenVideoCached(TTFullScreenVideoAd fullScreenVideoAd) {

            }
        });
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.INTERACTION;
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public String getBidPayload() {
        AdSlot adSlot = buildAdSlot();
        return TTAdSdk.getAdManager().getBiddingToken(adSlot, true, 8);

    }

    @Override
    public Object getRawResponse() throws Throwable {

        return getExtraJson();
    }

    @Override
    public void release() {
        super.release();
        if (fullScreenVideoAd != null) {
            fullScreenVideoAd = null;
        }
    }
}
