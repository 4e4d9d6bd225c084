/*
 * Wraps the ad SDK's SplashAd as a BiddingAdLoader: loadAd builds request parameters sized to the
 * screen in dp, creates the ad with an interaction listener and starts loading, and showAd later
 * places it into the container view. SDK callbacks become AdListener3 calls, bid-price reports,
 * error reports and changes to the inherited isFinished flag. The splashAd field is only assigned
 * in loadAd, so showAd, getAdInstance and getAdInfoSource depend on loadAd having run. Static
 * accessors hand the inherited TAG, the listener and the ad, plus error and finish actions, to
 * code that holds only an instance.
 */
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

    /**
     * A new instance is assigned by each loadAd call; the field is null until then and is released
     * in destroy.
     */
    private SplashAd splashAd;

    public SplashAdAdapter2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem adPositionItem, AdListener3 adListener, AdContainer container, String slotKey) {
        super(context, adConfig, adPositionItem, adListener, container, slotKey);
    }
    /**
     * Every static getSlotKey* method returns the inherited TAG, and every getListenerFor* method
     * returns the same adListener; the different names do not change the result, and none of them
     * checks si for null.
     */
    public static String getSlotKey(SplashAdAdapter2 si){
        String TAG = si.TAG;
        return TAG;
    }
    public static AdListener3 getListenerForDismissCheck(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static AdListener3 getListenerForLoadedCheck(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static AdListener3 getListenerForClickCheck(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static String getSlotKeyForFailure(SplashAdAdapter2 si){
        String TAG = si.TAG;
        return TAG;
    }
    public static String getSlotKeyForPresent(SplashAdAdapter2 si){
        String TAG = si.TAG;
        return TAG;
    }
    /**
     * Reports the message with the fixed code -1, the same code onAdFailed uses.
     */
    public static void forwardError(SplashAdAdapter2 si,String s){
        si.reportError(-1, s);
    }
    public static AdListener3 getListenerForSkipCheck(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static String getSlotKeyForLpClosed(SplashAdAdapter2 si){
        String TAG = si.TAG;
        return TAG;
    }
    public static AdListener3 getListenerForPresent(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    /**
     * Sets the inherited isFinished flag, as onAdFailed does, but reports no error.
     */
    public static void finishAd(SplashAdAdapter2 si){
        si.isFinished = true;
    }
    public static String getSlotKeyForDismiss(SplashAdAdapter2 si){
        String TAG = si.TAG;
        return TAG;
    }
    public static AdListener3 getListenerForDismiss(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static AdListener3 getListenerForPresentCheck(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static String getSlotKeyForLoaded(SplashAdAdapter2 si){
        String TAG = si.TAG;
        return TAG;
    }
    public static AdListener3 getListenerForLoaded(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static AdListener3 getListenerForClick(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static SplashAd getSplashAd(SplashAdAdapter2 si){
        SplashAd splashAd = si.splashAd;
        return splashAd;
    }
    public static AdListener3 getListenerForSkip(SplashAdAdapter2 si){
        AdListener3 adListener = si.adListener;
        return adListener;
    }
    public static String getSlotKeyForClick(SplashAdAdapter2 si){
        String TAG = si.TAG;
        return TAG;
    }
    public static String getSlotKeyForExposure(SplashAdAdapter2 si){
        String TAG = si.TAG;
        return TAG;
    }

    @Override
    public Object getAdInstance() {
        SplashAd splashAd = this.splashAd;
        return splashAd;
    }

    @Override
    public boolean isBiddingSupported() {
         boolean biddingSupported = super.isBiddingSupported();
        return biddingSupported;
    }

    @Override
    public void showAd(Activity act) {
        // With no container view, the failure is logged and reported through onAdShowFailed, and
        // show is not called; the listener call is skipped when adListener is null.
        if (adContainer.getContainerView() == null) {
            String error=StringDecoder.decode("");
            AdLogger2.logError(TAG, error);
            if (adListener != null) adListener.onAdShowFailed();
            return;
        }
        // splashAd is only set by loadAd, so this call depends on loading having run first.
        splashAd.show(adContainer.getContainerView());
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reaches through two nested fields by reflection, the first on splashAd and the second on
        // the object it holds, and returns the inner value; a field that cannot be found makes the
        // ReflectUtils lookups throw, and the Throwable clause lets that propagate.
        ReflectUtils cpuTaskStatus1 = ReflectUtils.reflect(splashAd);
        ReflectUtils cpuTaskStatus2 = cpuTaskStatus1.field(StringDecoder.decode(""));
        Object o1 = cpuTaskStatus2.get();
        ReflectUtils o = ReflectUtils.reflect(o1);
        ReflectUtils adItemData = o.field(StringDecoder.decode(""));
        Object o2 = adItemData.get();
        return o2;
    }

    @Override
    public void loadAd() {
        RequestParameters.Builder requestParams = createRequestParametersBuilder();
        // Height and width come from the current configuration in dp; for example, a 360x780 dp
        // screen requests width 360 and height 780.
        int height = context.getResources().getConfiguration().screenHeightDp;
        int width = context.getResources().getConfiguration().screenWidthDp;
        RequestParameters.Builder builder = requestParams.setHeight(height)
                .setWidth(width)
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""))
                .addExtra(StringDecoder.decode(""), StringDecoder.decode(""));
        // Each call assigns a new SplashAd built with the application context and positionId.
        splashAd = new SplashAd(context.getApplicationContext(), positionId, builder.build(), new SplashInteractionListener() {
            // Left empty, so load success is signaled only from onAdCacheSuccess, once the
            // material is cached.
            @Override
            public void onADLoaded() {
            }

            @Override
            public void onAdCacheFailed() {
            }

            @Override
            public void onAdCacheSuccess() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                // The price and level are reported first, then onLoadSuccess runs, and only when a
                // listener is set.
                reportBidPrice(splashAd.getPECPM(),splashAd.getECPMLevel());
                if (adListener != null) {
                    onLoadSuccess();
                }
            }

            @Override
            public void onAdClick() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            }

            @Override
            public void onAdDismissed() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdClosed();
                }
            }

            // Exposure, like landing-page close below, only logs; no listener method is called.
            @Override
            public void onAdExposed() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onAdFailed(String err) {
                AdLogger2.logError(TAG, StringDecoder.decode("") + err);
                // The failure is reported with code -1 and the SDK message, then the loader is
                // marked finished; the listener is not called directly here.
                reportError(-1, err);
                isFinished = true;
            }

            @Override
            public void onAdPresent() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    adListener.onAdPresent();
                }
            }

            @Override
            public void onAdSkip() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
                if (adListener != null) {
                    // A skip is forwarded to the listener as onSkippedVideo.
                    adListener.onSkippedVideo();
                }
            }

            @Override
            public void onLpClosed() {
                AdLogger2.logInfo(TAG, StringDecoder.decode(""));
            }
        });
        // The app SID from AppCore is set on the ad before load starts the request.
        splashAd.setAppSid(AppCore.getInstance().getAppSid());
        splashAd.load();
    }

    /**
     * Always SPLASH for this adapter.
     */
    public AdSourceType getAdSourceType() {
        AdSourceType adSourceType = AdSourceType.SPLASH;
        return adSourceType;
    }

    @Override
    public void destroy() {
        // super.destroy runs first; the null check covers destroy being called without a prior
        // loadAd.
        super.destroy();
        if (splashAd != null) {
            splashAd.destroy();
        }
    }
}
