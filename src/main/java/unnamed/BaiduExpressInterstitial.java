/*
 * Wraps a Baidu express interstitial ad as a bidding ad loader. loadAd creates the ad with the app
 * sid and request parameters, registers a callback listener, then starts the request, and the SDK
 * callbacks drive everything after that. A cache success reports the bid price and signals load
 * success, no-ad and failure report the error and set isFinished, and exposure, click and close
 * are forwarded to the listener. showAd works only once the loaded ad is ready; otherwise it
 * reports error -100.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduExpressInterstitial extends BiddingAdLoader {
   /**
    * Null until loadAd runs, so getAdInstance returns null and showAd reports an error before the
    * first load.
    */
   private ExpressInterstitialAd interstitialAd;
   /**
    * Same object passed to the superclass as adListener; every callback checks it for null before
    * use.
    */
   private final AdListener2 listener;

   public BaiduExpressInterstitial(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer adContainer, String positionId) {
      super(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
      this.listener = adListener;
   }

   @Override
   public Object getAdInstance() {
      ExpressInterstitialAd ad = this.interstitialAd;

      return ad;
   }

   @Override
   public boolean isBiddingSupported() {
      boolean supported = super.isBiddingSupported();

      return supported;
   }

   @Override
   public void showAd(Activity activity) {
      ExpressInterstitialAd ad = this.interstitialAd;
      // The null check covers showAd before any load, and isReady covers a load that has not
      // finished caching.
      if (ad != null && ad.isReady()) {
         this.interstitialAd.show(activity);
      } else {
         // Reported with the same -100 code used for a failed exposure.
         this.reportError(-100, StringDecoder.decode(""));
      }

   }

   @Override
   public Object getAdInfoSource() throws Throwable {
      // Reads a nested object out of the SDK ad through two reflective field lookups
      Object rawAd = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.interstitialAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();

      return rawAd;
   }

   @Override
   public void loadAd() {
      // Each call replaces any earlier ad instance, so later show, price and reflection calls all
      // act on the newest one.
      this.interstitialAd = new ExpressInterstitialAd(this.context, this.positionId);
      this.interstitialAd.setAppSid(AppCore.getInstance().getBaiduAppSid());
      // Registered before load() is called, so callbacks fired by that request reach this
      // listener.
      this.interstitialAd.setLoadListener(new ExpressInterstitialListener() {
         @Override
         public void onADExposed() {
            // Exposure is the point at which the listener is told the ad was shown.
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            if (BaiduExpressInterstitial.this.listener != null) {
               AdListener2 adListener = BaiduExpressInterstitial.this.listener;
               adListener.onAdShowed();
            }

         }

         @Override
         public void onADExposureFailed() {
            String message = StringDecoder.decode("");
            // Uses the same -100 code as a show without a ready ad, and unlike no-ad or load
            // failure it does not set isFinished.
            BaiduExpressInterstitial.this.reportError(-100, message);
         }

         @Override
         public void onADLoaded() {
            // Only logs; load success is signalled later, from onAdCacheSuccess.
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
         }

         @Override
         public void onAdCacheFailed() {
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
         }

         @Override
         public void onAdCacheSuccess() {
            BaiduExpressInterstitial loader = BaiduExpressInterstitial.this;
            // The price and ECPM level are reported before the null check, so with a null listener
            // the bid is still recorded but onLoadSuccess is never called.
            loader.reportBidPrice(loader.interstitialAd.getPECPM(), BaiduExpressInterstitial.this.interstitialAd.getECPMLevel());
            if (BaiduExpressInterstitial.this.listener != null) {
               String tag = BaiduExpressInterstitial.this.TAG;
               String message = StringDecoder.decode("");
               AdLogger2.log(tag, message);
               BaiduExpressInterstitial.this.onLoadSuccess();
            }

         }

         @Override
         public void onAdClick() {
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            if (BaiduExpressInterstitial.this.listener != null) {
               AdListener2 adListener = BaiduExpressInterstitial.this.listener;
               adListener.onAdClicked();
            }

         }

         @Override
         public void onAdClose() {
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            if (BaiduExpressInterstitial.this.listener != null) {
               AdListener2 adListener = BaiduExpressInterstitial.this.listener;
               adListener.onAdClosed();
            }

         }

         @Override
         public void onAdFailed(int code, String errorMessage) {
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            // The SDK's own code and message are passed on, then isFinished marks the request as
            // over.
            BaiduExpressInterstitial.this.reportError(code, errorMessage);
            BaiduExpressInterstitial.this.isFinished = true;
         }

         @Override
         public void onLpClosed() {
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
         }

         @Override
         public void onNoAd(int code, String errorMessage) {
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            // Handled the same way as onAdFailed: report the SDK error, then set isFinished.
            BaiduExpressInterstitial.this.reportError(code, errorMessage);
            BaiduExpressInterstitial.this.isFinished = true;
         }
      });
      // Parameters come from the builder inherited from the base loader.
      this.interstitialAd.setRequestParameters(this.createRequestParametersBuilder().build());
      this.interstitialAd.load();
   }

      public AdSourceType getAdSourceType() {
      // Returns INTERACTION on every call, whatever the load state.
      AdSourceType type = AdSourceType.INTERACTION;

      return type;
   }
}
