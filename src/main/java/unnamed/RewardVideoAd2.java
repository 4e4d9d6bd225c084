package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import org.json.JSONObject;

public class RewardVideoAd2 extends CsjBiddingAd {

  private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
  private TTFullScreenVideoAd fullScreenAd;

  public RewardVideoAd2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigBean,
      AdListener3 adListener, AdContainer adContainer, String keyword) {
    super(context, adConfig, positionConfigBean, adListener, adContainer, keyword);
  }

  private AdSlot buildAdSlot5() {
    long currentTimeMillis = System.currentTimeMillis();
    AdSlot.Builder builder = new AdSlot.Builder()
        .setCodeId(codeId)
        .setExpressViewAcceptedSize(500.0F, 500.0F)
        .setSupportDeepLink(true)
        .setOrientation(1);
    if (!TextUtils.isEmpty(adm)) {
      builder.withBid(adm);
    }
    applyAdSlotParams(builder);
    AdSlot adSlot = builder.build();
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return adSlot;
  }

  @Override
  public void loadAd() {
    long currentTimeMillis = System.currentTimeMillis();
    AdSlot adSlot = buildAdSlot5();
    createAdNative2().loadFullScreenVideoAd(adSlot,
        new TTAdNative.FullScreenVideoAdListener() {
          @Override
          public void onError(int code, String message) {
            long currentTimeMillis = System.currentTimeMillis();
            AdLogger2.logError(getLogTagRef(RewardVideoAd2.this), toString() + StringDecoder.decode("")
                + getMediaIdValue(RewardVideoAd2.this) + StringDecoder.decode("") + getCodeIdCopy(RewardVideoAd2.this)
                + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
            callRelease(RewardVideoAd2.this);
            reportError(RewardVideoAd2.this, code + StringDecoder.decode("") + message);
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1758610034660L) {
              System.out.println(l + "");
            }
          }

          @Override
          public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            long currentTimeMillis1 = System.currentTimeMillis();
            AdLogger2.logInfo(getLogTagAlt2(RewardVideoAd2.this), toString() + StringDecoder.decode("")
                + getMediaId(RewardVideoAd2.this) + StringDecoder.decode("") + getCodeIdValue(RewardVideoAd2.this));
            setFullScreenAd(RewardVideoAd2.this, ad);
            applyExtras(getFullScreenAd(RewardVideoAd2.this).getMediaExtraInfo());
            getFullScreenAd(RewardVideoAd2.this).setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));
            setInteractionListener(RewardVideoAd2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
              @Override
              public void onAdClose() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getLogTagValue(RewardVideoAd2.this), StringDecoder.decode(""));
                if (getAdListenerSixth(RewardVideoAd2.this) != null) {
                  getAdListenerText(RewardVideoAd2.this).onAdClosed();
                  getAdListenerCopy(RewardVideoAd2.this).onAdClosed();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1758610034660L) {
                  System.out.println(l + "");
                }
              }

              @Override
              public void onAdShow() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getLogTagCopy(RewardVideoAd2.this), StringDecoder.decode("")
                    + getMediaIdCopy(RewardVideoAd2.this) + StringDecoder.decode("") + getCodeId(RewardVideoAd2.this));
                if (getAdListenerValue(RewardVideoAd2.this) != null) {
                  getAdListenerAlt(RewardVideoAd2.this).onAdShowed();
                }
                AdTracker.getInstance(getApplication(RewardVideoAd2.this)).trackValue(getLoadCallbackCopy(RewardVideoAd2.this) != null ? getLoadCallback(RewardVideoAd2.this).getAdPositionId()
                    : "");
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1758610034660L) {
                  System.out.println(l + "");
                }
              }

              @Override
              public void onAdVideoBarClick() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getLogTag(RewardVideoAd2.this), StringDecoder.decode(""));
                if (getAdListenerFifth(RewardVideoAd2.this) != null) {
                  getAdListener(RewardVideoAd2.this).onAdClicked();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1758610034660L) {
                  System.out.println(l + "");
                }
              }

              @Override
              public void onSkippedVideo() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getLogTagOther(RewardVideoAd2.this), StringDecoder.decode(""));
                if (getAdListenerNext(RewardVideoAd2.this) != null) {
                  getAdListenerOther(RewardVideoAd2.this).onSkippedVideo();
                }
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1758610034660L) {
                  System.out.println(l + "");
                }
              }

              @Override
              public void onVideoComplete() {
                long currentTimeMillis = System.currentTimeMillis();
                AdLogger2.logInfo(getLogTagText(RewardVideoAd2.this), StringDecoder.decode(""));
                if (getAdListenerThird(RewardVideoAd2.this) != null) {
                  getAdListenerFourth(RewardVideoAd2.this).onVideoFinish();
                }
                AdTracker.getInstance(getApplicationCopy(RewardVideoAd2.this)).trackComplete();
                long l = System.currentTimeMillis() - currentTimeMillis;
                if (l > 1758610034660L) {
                  System.out.println(l + "");
                }
              }
            });
            getFullScreenAd(RewardVideoAd2.this).setFullScreenVideoAdInteractionListener(getInteractionListener(RewardVideoAd2.this));
            if (getAdListenerLast(RewardVideoAd2.this) != null) {
              getAdListenerRef(RewardVideoAd2.this).onAdLoaded();
            }
            long l1 = System.currentTimeMillis() - currentTimeMillis1;
            if (l1 > 1758610034660L) {
              System.out.println(l1 + "");
            }
          }

          @Override
          public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
            long currentTimeMillis = System.currentTimeMillis();
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1758610034660L) {
              System.out.println(l + "");
            }
          }

          @Override
          public void onFullScreenVideoCached() {
            long currentTimeMillis = System.currentTimeMillis();
            AdLogger2.logInfo(getLogTagAlt(RewardVideoAd2.this), toString() + StringDecoder.decode(""));
            long l = System.currentTimeMillis() - currentTimeMillis;
            if (l > 1758610034660L) {
              System.out.println(l + "");
            }
          }
        });
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
  }

  @Override
  public void showAd(Activity activity) {
    long currentTimeMillis = System.currentTimeMillis();
    if (fullScreenAd != null && activity != null) {
      fullScreenAd.setDownloadListener(new AdDownloadListener(this));
      fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
      fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
  }

  @Override
  public AdSourceType getAdSourceType() {
    long currentTimeMillis = System.currentTimeMillis();
    AdSourceType type = AdSourceType.REWARD_VIDEO;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return type;
  }

  @Override
  public boolean isReady() {
    long currentTimeMillis = System.currentTimeMillis();
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return true;
  }

  public JSONObject getBidJson() throws Throwable {
    long currentTimeMillis = System.currentTimeMillis();
    JSONObject object = parseAdObject(fullScreenAd);
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return object;
  }

  @Override
  public String getBidPayload() {
    long currentTimeMillis = System.currentTimeMillis();
    TTAdManager adManager = TTAdSdk.getAdManager();
    String biddingToken = adManager.getBiddingToken(buildAdSlot5(), true, 8);
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return biddingToken;
  }

  @Override
  public Object getRawResponse() throws Throwable {
    long currentTimeMillis = System.currentTimeMillis();
    JSONObject object = getBidJson();
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return object;
  }

  public static String getLogTag(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.TAG;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static void reportError(RewardVideoAd2 target, String message) {
    long currentTimeMillis = System.currentTimeMillis();
    target.onLoadFailed(message);
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
  }

  public static Application getApplication(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    Application application = (Application) target.context.getApplicationContext();
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return application;
  }

  public static AdContainer getLoadCallback(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdContainer adContainer = target.adContainer;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return adContainer;
  }

  public static AdListener3 getAdListener(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = target.interactionListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static TTFullScreenVideoAd setFullScreenAd(RewardVideoAd2 target, TTFullScreenVideoAd fullScreenVideoAd) {
    long currentTimeMillis = System.currentTimeMillis();
    target.fullScreenAd = fullScreenVideoAd;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return fullScreenVideoAd;
  }

  public static String getCodeId(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.codeId;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(RewardVideoAd2 target, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
    long currentTimeMillis = System.currentTimeMillis();
    target.interactionListener = fullScreenVideoAdInteractionListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return fullScreenVideoAdInteractionListener;
  }

  public static void callRelease(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    target.destroy();
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
  }

  public static TTFullScreenVideoAd getFullScreenAd(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    TTFullScreenVideoAd ad = target.fullScreenAd;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return ad;
  }

  public static String getLogTagAlt2(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.TAG;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static String getLogTagCopy(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.TAG;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static String getMediaId(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.codeId;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static String getLogTagValue(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.TAG;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static String getLogTagText(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.TAG;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static AdListener3 getAdListenerCopy(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static AdListener3 getAdListenerValue(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static AdListener3 getAdListenerText(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static String getCodeIdCopy(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.codeId;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static String getCodeIdValue(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.codeId;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static AdListener3 getAdListenerRef(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static AdListener3 getAdListenerAlt(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static String getLogTagRef(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.TAG;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static AdContainer getLoadCallbackCopy(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdContainer adContainer = target.adContainer;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return adContainer;
  }

  public static AdListener3 getAdListenerNext(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static String getMediaIdCopy(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.codeId;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static String getLogTagAlt(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.TAG;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static AdListener3 getAdListenerOther(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static String getLogTagOther(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.TAG;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static String getMediaIdValue(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    String s = target.codeId;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return s;
  }

  public static AdListener3 getAdListenerThird(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static AdListener3 getAdListenerFourth(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static Application getApplicationCopy(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    Application application = (Application) target.context.getApplicationContext();
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return application;
  }

  public static AdListener3 getAdListenerFifth(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static AdListener3 getAdListenerSixth(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }

  public static AdListener3 getAdListenerLast(RewardVideoAd2 target) {
    long currentTimeMillis = System.currentTimeMillis();
    AdListener3 listener = target.adListener;
    long l = System.currentTimeMillis() - currentTimeMillis;
    if (l > 1758610034661L) {
      System.out.println(l + "");
    }
    return listener;
  }
}
