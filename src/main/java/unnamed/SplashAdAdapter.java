package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import org.json.JSONObject;

public class SplashAdAdapter extends BaseRewardVideoAdapter {

    private SplashAD splashAd;//开屏广告

    private boolean adShown;//已经展示

    private boolean loadSuccess;//已加载成功

    /** A splash request is on its way. */
    private boolean fetching;

    public SplashAdAdapter(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem configItem, AdListener3 adListener, AdContainer adContainer, String positionId) {
        super(context, adConfig, configItem, adListener, adContainer, positionId);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public boolean hasActivity() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        showSplash(activity);
    }

    private void showSplash(Activity activity) {
        final boolean bret = (adContainer != null && adContainer.getContainerView() != null)
                && (activity != null && !activity.isFinishing())
                && adContainer.getContainerView().isAttachedToWindow();
        AdLogger2.logInfo(TAG, StringDecoder.decode("") + bret);
        if (bret) {
            splashAd.showAd(adContainer.getContainerView());
        } else {
            AdLogger2.logError(null, StringDecoder.decode(""));
            showFailStat(-500, StringDecoder.decode(""));
            AdLogger2.logError(TAG, StringDecoder.decode(""));
        }
    }

    @Override
    public void loadAd() {
        SplashADListener splashADListener = new SplashADListener() {//开屏广告监听器
            @Override
            public void onADDismissed() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                int errorCode = 500;
                String msg = "";
                if (adError != null) {
                    errorCode = adError.getErrorCode();
                    msg = adError.getErrorMsg();
                }
                AdLogger2.logError(TAG, StringDecoder.decode("") + errorCode + StringDecoder.decode("") + msg);
                fetching = false;
                //是否load过
                if (loadSuccess) {
                    //load成功后onError
                    showFailStat(errorCode, msg);
                    AdLogger2.logError(TAG, errorCode + StringDecoder.decode("") + msg);
                } else {
                    reportBidResult("",0,3);
                    loadFailStat(errorCode + StringDecoder.decode("") + msg);
                    //销毁
                    destroy();
                }
            }

            @Override
            public void onADPresent() {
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
            public void onADTick(long l) {
                final int delayTime = 900;//倒计时剩余不超过900ms时只通知一次
                if (l<=delayTime) {
                    if (adListener != null && !adShown) {
                        AdLogger2.logInfo(TAG, StringDecoder.decode("") + l);
                        adListener.onAdShowed();
                        adShown = true;
                    }
                }
            }

            @Override
            public void onADExposure() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(long l) {
                reportPrice(splashAd.getECPM(),splashAd.getECPMLevel());
                loadSuccess = true;
                setLocalExtras(splashAd.getExtraInfo());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
            }
        };
        if (TextUtils.isEmpty(bidToken)) {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000);
        } else {
            splashAd = new SplashAD(context, getPositionId(), splashADListener, 5000, bidToken);
        }
        splashAd.fetchAdOnly();//只拉取广告
    }

    @Override
    public void dispatchLoad(String price, int level) {
        if(splashAd!=null){
            AdLogger2.logWarn(TAG,StringDecoder.decode("")+getPrice()+StringDecoder.decode("")+getRequestId()+StringDecoder.decode("")+price+StringDecoder.decode("")+level);
            splashAd.sendLossNotification(level,1,price);
        }
    }

    @Override
    public Object getRawInfo() throws Throwable {
        return buildBidJson();
    }

    @Override public void onLoadComplete() {
        if(splashAd!=null){
            splashAd.sendWinNotification(winPrice);
        }
    }

    public JSONObject buildBidJson() throws Throwable{
        return parseBidResponse(splashAd);
    }
}
