package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.SplashAd;
import com.baidu.mobads.sdk.api.SplashInteractionListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class SplashAdAdapter2 extends BiddingAdLoader {

    private SplashAd splashAd;

    public SplashAdAdapter2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem adPositionItem, AdListener3 adListener, AdContainer container, String TAG) {
        super(context, adConfig, adPositionItem, adListener, container, TAG);
    }
    public static String getSlotKey(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        String TAG = si.TAG;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return TAG;
    }
    public static AdListener3 getListenerForDismissCheck(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static AdListener3 getListenerForLoadedCheck(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static AdListener3 getListenerForClickCheck(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static String getSlotKeyForFailure(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        String TAG = si.TAG;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return TAG;
    }
    public static String getSlotKeyForPresent(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        String TAG = si.TAG;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return TAG;
    }
    public static void forwardError(SplashAdAdapter2 si,String s){
        long timeMillis=System.currentTimeMillis();
        si.reportError(-1, s);
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
    }
    public static AdListener3 getListenerForSkipCheck(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static String getSlotKeyForLpClosed(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        String TAG = si.TAG;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return TAG;
    }
    public static AdListener3 getListenerForPresent(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static void finishAd(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        si.isFinished = true;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
    }
    public static String getSlotKeyForDismiss(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        String TAG = si.TAG;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return TAG;
    }
    public static AdListener3 getListenerForDismiss(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static AdListener3 getListenerForPresentCheck(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static String getSlotKeyForLoaded(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        String TAG = si.TAG;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return TAG;
    }
    public static AdListener3 getListenerForLoaded(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static AdListener3 getListenerForClick(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static SplashAd getSplashAd(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        SplashAd splashAd = si.splashAd;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return splashAd;
    }
    public static AdListener3 getListenerForSkip(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        AdListener3 adListener = si.adListener;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adListener;
    }
    public static String getSlotKeyForClick(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        String TAG = si.TAG;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return TAG;
    }
    public static String getSlotKeyForExposure(SplashAdAdapter2 si){
        long timeMillis=System.currentTimeMillis();
        String TAG = si.TAG;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return TAG;
    }

    @Override
    public Object getAdInstance() {
        long timeMillis=System.currentTimeMillis();
        SplashAd splashAd = this.splashAd;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return splashAd;
    }

    @Override
    public boolean isBiddingSupported() {
        long timeMillis=System.currentTimeMillis();
         boolean biddingSupported = super.isBiddingSupported();
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return biddingSupported;
    }

    @Override
    public void showAd(Activity act) {
        long timeMillis=System.currentTimeMillis();
        if (adContainer.getContainerView() == null) {
            String error=StringDecoder.decode("");
            AdLogger2.logError(TAG, error);
            if (adListener != null) adListener.onAdShowFailed();
            long currentTimeMillis=System.currentTimeMillis()-timeMillis;
            if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
            return;
        }
        splashAd.show(adContainer.getContainerView());
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        long timeMillis=System.currentTimeMillis();
        ReflectUtils cpuTaskStatus1 = ReflectUtils.reflect(splashAd);
        ReflectUtils cpuTaskStatus2 = cpuTaskStatus1.field(StringDecoder.decode(""));
        Object o1 = cpuTaskStatus2.get();
        ReflectUtils o = ReflectUtils.reflect(o1);
        ReflectUtils adItemData = o.field(StringDecoder.decode(""));
        Object o2 = adItemData.get();
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return o2;
    }

    @Override
    public void loadAd() {
        long timeMillis=System.currentTimeMillis();
        RequestParameters.Builder requestParams = createRequestParametersBuilder();
        int height = context.getResources().getConfiguration().screenHeightDp;
        int width = context.getResources().getConfiguration().screenWidthDp;
        RequestParameters.Builder builder = requestParams.setHeight(height)
                .setWidth(width)
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        splashAd = new SplashAd(context.getApplicationContext(), positionId, builder.build(), new SplashInteractionListener() {
            @Override
            public void onADLoaded() {
                long timeMillis=System.currentTimeMillis();
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onAdCacheFailed() {
                long timeMillis=System.currentTimeMillis();
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onAdCacheSuccess() {
                long timeMillis=System.currentTimeMillis();
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                reportBidPrice(splashAd.getPECPM(),splashAd.getECPMLevel());
                if (adListener != null) {
                    adListener.onAdLoaded();
                }
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onAdClick() {
                long timeMillis=System.currentTimeMillis();
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onAdDismissed() {
                long timeMillis=System.currentTimeMillis();
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onAdExposed() {
                long timeMillis=System.currentTimeMillis();
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onAdFailed(String err) {
                long timeMillis=System.currentTimeMillis();
                AdLogger2.logError(TAG, StringDecoder.decode("") + err);
                reportError(-1, err);
                isFinished = true;
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onAdPresent() {
                long timeMillis=System.currentTimeMillis();
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdPresent();
                }
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onAdSkip() {
                long timeMillis=System.currentTimeMillis();
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onSkippedVideo();
                }
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }

            @Override
            public void onLpClosed() {
                long timeMillis=System.currentTimeMillis();
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                long currentTimeMillis=System.currentTimeMillis()-timeMillis;
                if(currentTimeMillis>1758610033450L){System.out.println(currentTimeMillis+"");}
            }
        });
        splashAd.setAppSid(AppCore.getInstance().getAppSid());
        splashAd.load();
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
    }

    public AdSourceType getAdSourceType() {
        long timeMillis=System.currentTimeMillis();
        AdSourceType adSourceType = AdSourceType.SPLASH;
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
        return adSourceType;
    }

    @Override
    public void destroy() {
        long timeMillis=System.currentTimeMillis();
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
        long currentTimeMillis=System.currentTimeMillis()-timeMillis;
        if(currentTimeMillis>1758610033451L){System.out.println(currentTimeMillis+"");}
    }

}
