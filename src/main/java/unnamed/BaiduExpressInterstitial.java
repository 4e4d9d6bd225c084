package unnamed;

import android.app.Activity;
import android.content.Context;

import com.baidu.mobads.sdk.api.ExpressInterstitialAd;
import com.baidu.mobads.sdk.api.ExpressInterstitialListener;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

public class BaiduExpressInterstitial extends BiddingAdLoader {
   private ExpressInterstitialAd interstitialAd;
   private final AdListener2 listener;

   public BaiduExpressInterstitial(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener2 adListener, AdContainer adContainer, String positionId) {
      super(context, adConfig, positionConfigItem, adListener, adContainer, positionId);
      this.listener = adListener;
   }

   @Override
   public Object getAdInstance() {
      long start = System.currentTimeMillis();
      ExpressInterstitialAd ad = this.interstitialAd;
      long end = System.currentTimeMillis();
      if (end - start > 1758610033453L) {
         end -= start;
         System.out.println(end + "");
      }

      return ad;
   }

   @Override
   public boolean isBiddingSupported() {
      long start = System.currentTimeMillis();
      boolean supported = super.isBiddingSupported();
      long end = System.currentTimeMillis();
      if (end - start > 1758610033453L) {
         end -= start;
         System.out.println(end + "");
      }

      return supported;
   }

   @Override
   public void showAd(Activity activity) {
      long start = System.currentTimeMillis();
      ExpressInterstitialAd ad = this.interstitialAd;
      if (ad != null && ad.isReady()) {
         this.interstitialAd.show(activity);
      } else {
         this.reportError(-100, StringDecoder.decode(""));
      }

      long end = System.currentTimeMillis();
      if (end - start > 1758610033453L) {
         end -= start;
         System.out.println(end + "");
      }

   }

   @Override
   public Object getAdInfoSource() throws Throwable {
      long start = System.currentTimeMillis();
      // Reads a nested object out of the SDK ad through two reflective field lookups
      Object rawAd = ReflectUtils.reflect((Object) ReflectUtils.reflect(this.interstitialAd).field(StringDecoder.decode("")).get()).field(StringDecoder.decode("")).get();
      long end = System.currentTimeMillis();
      if (end - start > 1758610033452L) {
         end -= start;
         System.out.println(end + "");
      }

      return rawAd;
   }

   @Override
   public void loadAd() {
      long start = System.currentTimeMillis();
      this.interstitialAd = new ExpressInterstitialAd(this.context, this.positionId);
      this.interstitialAd.setAppSid(AppCore.getInstance().getBaiduAppSid());
      this.interstitialAd.setLoadListener(new ExpressInterstitialListener() {
         @Override
         public void onADExposed() {
            long start = System.currentTimeMillis();
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            if (BaiduExpressInterstitial.this.listener != null) {
               AdListener2 adListener = BaiduExpressInterstitial.this.listener;
               adListener.onAdShowed();
            }

            long end = System.currentTimeMillis();
            if (end - start > 1758610033452L) {
               end -= start;
               System.out.println(end + "");
            }

         }

         @Override
         public void onADExposureFailed() {
            long start = System.currentTimeMillis();
            String message = StringDecoder.decode("");
            BaiduExpressInterstitial.this.reportError(-100, message);
            long end = System.currentTimeMillis();
            if (end - start > 1758610033452L) {
               end -= start;
               System.out.println(end + "");
            }

         }

         @Override
         public void onADLoaded() {
            long start = System.currentTimeMillis();
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610033452L) {
               System.out.println(elapsed + "");
            }

         }

         @Override
         public void onAdCacheFailed() {
            long start = System.currentTimeMillis();
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610033452L) {
               System.out.println(elapsed + "");
            }

         }

         @Override
         public void onAdCacheSuccess() {
            long start = System.currentTimeMillis();
            BaiduExpressInterstitial loader = BaiduExpressInterstitial.this;
            loader.reportBidPrice(loader.interstitialAd.getPECPM(), BaiduExpressInterstitial.this.interstitialAd.getECPMLevel());
            if (BaiduExpressInterstitial.this.listener != null) {
               String tag = BaiduExpressInterstitial.this.TAG;
               String message = StringDecoder.decode("");
               AdLogger2.log(tag, message);
               BaiduExpressInterstitial.this.onLoadSuccess();
            }

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610033452L) {
               System.out.println(elapsed + "");
            }

         }

         @Override
         public void onAdClick() {
            long start = System.currentTimeMillis();
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            if (BaiduExpressInterstitial.this.listener != null) {
               AdListener2 adListener = BaiduExpressInterstitial.this.listener;
               adListener.onAdClicked();
            }

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610033452L) {
               System.out.println(elapsed + "");
            }

         }

         @Override
         public void onAdClose() {
            long start = System.currentTimeMillis();
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            if (BaiduExpressInterstitial.this.listener != null) {
               AdListener2 adListener = BaiduExpressInterstitial.this.listener;
               adListener.onAdClosed();
            }

            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610033452L) {
               System.out.println(elapsed + "");
            }

         }

         @Override
         public void onAdFailed(int code, String errorMessage) {
            long start = System.currentTimeMillis();
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            BaiduExpressInterstitial.this.reportError(code, errorMessage);
            BaiduExpressInterstitial.this.isFinished = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610033452L) {
               System.out.println(elapsed + "");
            }

         }

         @Override
         public void onLpClosed() {
            long start = System.currentTimeMillis();
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610033452L) {
               System.out.println(elapsed + "");
            }

         }

         @Override
         public void onNoAd(int code, String errorMessage) {
            long start = System.currentTimeMillis();
            String tag = BaiduExpressInterstitial.this.TAG;
            String message = StringDecoder.decode("");
            AdLogger2.log(tag, message);
            BaiduExpressInterstitial.this.reportError(code, errorMessage);
            BaiduExpressInterstitial.this.isFinished = true;
            long elapsed = System.currentTimeMillis() - start;
            if (elapsed > 1758610033452L) {
               System.out.println(elapsed + "");
            }

         }
      });
      this.interstitialAd.setRequestParameters(this.createRequestParametersBuilder().build());
      this.interstitialAd.load();
      long end = System.currentTimeMillis();
      if (end - start > 1758610033452L) {
         end -= start;
         System.out.println(end + "");
      }

   }

      public AdSourceType getAdSourceType() {
      long start = System.currentTimeMillis();
      AdSourceType type = AdSourceType.INTERACTION;
      long end = System.currentTimeMillis();
      if (end - start > 1758610033453L) {
         end -= start;
         System.out.println(end + "");
      }

      return type;
   }
}
