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
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

/**
 * 封装广点通全屏插屏广告
 */
public class InterstitialAdSource extends BaseRewardVideoAdapter {
    /**
     * 广点通插屏
     */
    private UnifiedInterstitialAD interstitialAD;

    public InterstitialAdSource(Context context, AdConfig adConfigBean, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 adListener, AdContainer adContainer, String adName) {
        super(context, adConfigBean, positionConfigItem, adListener, adContainer, adName);
    }

    private void applyVideoOption() {
        long startTime = System.currentTimeMillis();
        // mutedSetting 为 0 时保留默认视频选项
        if(interstitialAD!=null&& mutedSetting!=0){
            final boolean mute = mutedSetting==1;
            final VideoOption option = new VideoOption.Builder()
                    .setAutoPlayMuted(mute)
                    .setDetailPageMuted(mute)
                    .build();
            interstitialAD.setVideoOption(option);
        }
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public boolean isValid() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long startTime = System.currentTimeMillis();
        if(interstitialAD!=null){
            interstitialAD.showFullScreenAD(activity);
        }
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public JSONObject getExtraInfoJson() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject result = parseBidResponse(interstitialAD);
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return result;
    }
    @Override
    public void loadAd() {
        long startTime = System.currentTimeMillis();
        if (getActivity() == null) {
            String errorMessage = StringDecoder.decode("");
            AdLogger2.log(TAG,errorMessage);
            clearState();
            loadFailStat(errorMessage);
            if(AppCore.getInstance().isToastEnabled()){
                Toast.makeText(context,StringDecoder.decode("")+getPositionName()+" "+ errorMessage,Toast.LENGTH_SHORT).show();
            }
            if (System.currentTimeMillis() - startTime > 1758610039825l) {
                System.out.println(System.currentTimeMillis() - startTime + "");
            }
            return ;
        }
        final UnifiedInterstitialADListener mInteractionListener = new UnifiedInterstitialADListener() {
            @Override
            public void onADReceive() {
                long startTime = System.currentTimeMillis();
                AdLogger2.log(null,StringDecoder.decode(""));
                reportPrice(interstitialAD.getECPM(),interstitialAD.getECPMLevel());//上报价格

                setLocalExtras(interstitialAD.getExtraInfo());
                setLoaded(InterstitialAdSource.this, true);
                if (getReceiveCheckListener(InterstitialAdSource.this) != null) {
                    getAdListener(InterstitialAdSource.this).onAdLoaded();
                }
                interstitialAD.setMediaListener(new UnifiedInterstitialMediaListener() {
                    @Override
                    public void onVideoInit() {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode(""));
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }

                    @Override
                    public void onVideoLoading() {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode(""));
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }

                    @Override
                    public void onVideoReady(long l) {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode("")+l);
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }

                    @Override
                    public void onVideoStart() {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode(""));
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }

                    @Override
                    public void onVideoPause() {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode(""));
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }

                    @Override
                    public void onVideoComplete() {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode(""));
                        if (getVideoCompleteCheckListener(InterstitialAdSource.this) != null) {
                            getVideoListener(InterstitialAdSource.this).onVideoFinish();
                        }
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }

                    @Override
                    public void onVideoError(AdError adError) {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode("")+(adError!=null?StringDecoder.decode("")+adError.getErrorMsg()+StringDecoder.decode("")+adError.getErrorCode():""));
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }

                    @Override
                    public void onVideoPageOpen() {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode(""));
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }

                    @Override
                    public void onVideoPageClose() {
                        long startTime = System.currentTimeMillis();
                        AdLogger2.log(null,StringDecoder.decode(""));
                        if (System.currentTimeMillis() - startTime > 1758610039824l) {
                            System.out.println(System.currentTimeMillis() - startTime + "");
                        }
                    }
                });
                if (System.currentTimeMillis() - startTime > 1758610039824l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }

            @Override
            public void onVideoCached() {
                long startTime = System.currentTimeMillis();
                AdLogger2.log(null,StringDecoder.decode(""));
                if (System.currentTimeMillis() - startTime > 1758610039824l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }

            }

            @Override
            public void onADExposure() {
                long startTime = System.currentTimeMillis();
                AdLogger2.log(null,StringDecoder.decode(""));

                if (getExposureCheckListener(InterstitialAdSource.this) != null) {
                    getExposureListener(InterstitialAdSource.this).onAdExposure();
                }
                if (System.currentTimeMillis() - startTime > 1758610039825l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }

            @Override
            public void onADClicked() {
                long startTime = System.currentTimeMillis();
                AdLogger2.log(null,StringDecoder.decode(""));
                if (getClickCheckListener(InterstitialAdSource.this) != null) {
                    getClickListener(InterstitialAdSource.this).onAdClicked();
                }
                if (System.currentTimeMillis() - startTime > 1758610039825l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }

            @Override
            public void onADLeftApplication() {
                long startTime = System.currentTimeMillis();
                if (System.currentTimeMillis() - startTime > 1758610039825l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }

            @Override
            public void onADOpened() {
                long startTime = System.currentTimeMillis();
                AdLogger2.log(null,StringDecoder.decode(""));
                if (System.currentTimeMillis() - startTime > 1758610039824l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }


            @Override
            public void onADClosed() {
                long startTime = System.currentTimeMillis();
                AdLogger2.log(null,StringDecoder.decode(""));
                if (getCloseCheckListener(InterstitialAdSource.this) != null) {
                    getCloseListener(InterstitialAdSource.this).onVideoFinish();
                    getAdClosedListener(InterstitialAdSource.this).onAdClosed();
                }
                if (System.currentTimeMillis() - startTime > 1758610039825l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }

            @Override
            public void onNoAD(AdError error) {
                long startTime = System.currentTimeMillis();
                reportBidResult("",0, 3);
                AdLogger2.log(null,StringDecoder.decode("") + error.getErrorMsg());
                clearLoadedState(InterstitialAdSource.this);

                loadFailStat(error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg());
                if (System.currentTimeMillis() - startTime > 1758610039824l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }

            @Override
            public void onRenderSuccess() {
                long startTime = System.currentTimeMillis();
                if (System.currentTimeMillis() - startTime > 1758610039825l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }
            }

            @Override
            public void onRenderFail() {
                long startTime = System.currentTimeMillis();
                if (System.currentTimeMillis() - startTime > 1758610039825l) {
                    System.out.println(System.currentTimeMillis() - startTime + "");
                }

            }
        };
        Activity activity = getActivity();
        if(TextUtils.isEmpty(bidToken)){
            interstitialAD = new UnifiedInterstitialAD(activity, placementId, mInteractionListener);
        }else {
            interstitialAD = new UnifiedInterstitialAD(activity, placementId, mInteractionListener,null,bidToken);
        }
        applyVideoOption();
        interstitialAD.loadFullScreenAD();

        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    @Override
    public void dispatchLoad(String loadPrice, int loadPriceInt) {
        long startTime = System.currentTimeMillis();
        if(interstitialAD!=null){
            AdLogger2.logWithTag(TAG,StringDecoder.decode("")+ getSourceId()+StringDecoder.decode("")+placementId+StringDecoder.decode("")+ loadPrice+StringDecoder.decode("")+ loadPriceInt);
            interstitialAD.sendLossNotification(loadPriceInt,1,loadPrice);
        }
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        long startTime = System.currentTimeMillis();
        AdSourceType result = AdSourceType.REWARD_VIDEO;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return result;
    }

    public boolean isCacheable() {
        long startTime = System.currentTimeMillis();
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return true;
    }

    @Override
    public Object getRawInfo() throws Throwable {
        long startTime = System.currentTimeMillis();
        JSONObject result = getExtraInfoJson();
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return result;
    }

    @Override
    public void onLoadComplete() {
        long startTime = System.currentTimeMillis();
        if(interstitialAD!=null){

            interstitialAD.sendWinNotification(winPrice);
        }
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    @Override
    public void destroy() {
        long startTime = System.currentTimeMillis();
        super.destroy();
        if(interstitialAD!=null){
            interstitialAD.destroy();
        }
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public static void reportError(InterstitialAdSource source, String message) {
        long startTime = System.currentTimeMillis();
        source.loadFailStat(message);
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public static UnifiedInterstitialAD getInterstitialAD(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        UnifiedInterstitialAD ad = source.interstitialAD;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return ad;
    }

    public static void clearLoadedState(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        source.clearState();
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
    }

    public static AdListener3 getAdClosedListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getVideoListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getClickListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getCloseCheckListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getCloseListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getExposureCheckListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static boolean setLoaded(InterstitialAdSource source, boolean loadSuccess) {
        long startTime = System.currentTimeMillis();
        source.loadSuccess = loadSuccess;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return loadSuccess;
    }

    public static AdListener3 getExposureListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getReceiveCheckListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getClickCheckListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getAdListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }

    public static AdListener3 getVideoCompleteCheckListener(InterstitialAdSource source) {
        long startTime = System.currentTimeMillis();
        AdListener3 listener = source.adListener;
        if (System.currentTimeMillis() - startTime > 1758610039825l) {
            System.out.println(System.currentTimeMillis() - startTime + "");
        }
        return listener;
    }
    
}
