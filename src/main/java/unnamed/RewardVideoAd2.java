/*
 * Wraps the ad SDK's full-screen video ad as a reward-video source for a bidding framework. loadAd
 * builds an AdSlot from codeId and the optional bid markup adm, then requests the ad. On success
 * it stores the ad in fullScreenAd and attaches a download listener plus an interaction listener
 * that forwards show, click, skip, complete and close events to adListener and AdTracker. showAd
 * later re-attaches those listeners and presents the stored ad, so it has no effect until a load
 * has succeeded. The static helpers at the end let the anonymous SDK callbacks read and write this
 * instance's fields.
 */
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

  /**
   * Built in the load-success callback and kept here so showAd can attach the same listener again;
   * it stays null until a load succeeds.
   */
  private TTFullScreenVideoAd.FullScreenVideoAdInteractionListener interactionListener;
  /**
   * Null until onFullScreenVideoAdLoad stores the loaded ad; showAd and getBidJson both read it.
   */
  private TTFullScreenVideoAd fullScreenAd;

  public RewardVideoAd2(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigBean,
      AdListener3 adListener, AdContainer adContainer, String keyword) {
    super(context, adConfig, positionConfigBean, adListener, adContainer, keyword);
  }

  /**
   * Shared by loadAd and getBidPayload, so the bidding token and the actual load request describe
   * the same slot: a 500 by 500 express size, vertical orientation, deep links allowed.
   */
  private AdSlot buildAdSlot5() {
    AdSlot.Builder builder = new AdSlot.Builder()
        .setCodeId(codeId)
        .setExpressViewAcceptedSize(500.0F, 500.0F)
        .setSupportDeepLink(true)
        .setOrientation(TTAdConstant.VERTICAL);
    // Bid markup is attached only when adm holds text; otherwise the request is a plain load by
    // codeId.
    if (!TextUtils.isEmpty(adm)) {
      builder.withBid(adm);
    }
    // Base-class hook that receives the builder after the fixed settings above and before build().
    applyAdSlotParams(builder);
    AdSlot adSlot = builder.build();
    return adSlot;
  }

  @Override
  public void loadAd() {
    AdSlot adSlot = buildAdSlot5();
    createAdNative2().loadFullScreenVideoAd(adSlot,
        new TTAdNative.FullScreenVideoAdListener() {
          @Override
          public void onError(int code, String message) {
            // The error log includes codeId twice, through getMediaIdValue and getCodeIdCopy,
            // followed by the SDK error code and message.
            AdLogger2.logError(getLogTagRef(RewardVideoAd2.this), toString() + StringDecoder.decode("")
                + getMediaIdValue(RewardVideoAd2.this) + StringDecoder.decode("") + getCodeIdCopy(RewardVideoAd2.this)
                + StringDecoder.decode("") + code + StringDecoder.decode("") + message);
            // State is cleared before the failure is reported, so whatever runs inside
            // onLoadFailed already sees the cleared state.
            callRelease(RewardVideoAd2.this);
            // The failure reason passed on is the numeric code joined with the SDK message.
            reportError(RewardVideoAd2.this, code + StringDecoder.decode("") + message);
          }

          @Override
          public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
            AdLogger2.logInfo(getLogTagAlt2(RewardVideoAd2.this), toString() + StringDecoder.decode("")
                + getMediaId(RewardVideoAd2.this) + StringDecoder.decode("") + getCodeIdValue(RewardVideoAd2.this));
            // The ad must be stored first, because every following step reads it back through
            // getFullScreenAd.
            setFullScreenAd(RewardVideoAd2.this, ad);
            applyExtras(getFullScreenAd(RewardVideoAd2.this).getMediaExtraInfo());
            getFullScreenAd(RewardVideoAd2.this).setDownloadListener(new AdDownloadListener(RewardVideoAd2.this));
            // Stored in the field as well as set on the ad, so showAd can re-attach this same
            // instance before showing.
            setInteractionListener(RewardVideoAd2.this, new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
              @Override
              public void onAdClose() {
                AdLogger2.logInfo(getLogTagValue(RewardVideoAd2.this), StringDecoder.decode(""));
                // Every close reports onRewardFinish and then onAdClosed, including a close that
                // follows a skip; neither call is made without a listener.
                if (getAdListenerSixth(RewardVideoAd2.this) != null) {
                  getAdListenerText(RewardVideoAd2.this).onRewardFinish();
                  getAdListenerCopy(RewardVideoAd2.this).onAdClosed();
                }
              }

              @Override
              public void onAdShow() {
                AdLogger2.logInfo(getLogTagCopy(RewardVideoAd2.this), StringDecoder.decode("")
                    + getMediaIdCopy(RewardVideoAd2.this) + StringDecoder.decode("") + getCodeId(RewardVideoAd2.this));
                if (getAdListenerValue(RewardVideoAd2.this) != null) {
                  getAdListenerAlt(RewardVideoAd2.this).onAdShowed();
                }
                // The shown event is tracked with the container's ad position id; when adContainer
                // is null the empty literal is passed instead.
                AdTracker.getInstance(getApplication(RewardVideoAd2.this)).trackValue(getLoadCallbackCopy(RewardVideoAd2.this) != null ? getLoadCallback(RewardVideoAd2.this).getAdPositionId()
                    : "");
              }

              @Override
              public void onAdVideoBarClick() {
                AdLogger2.logInfo(getLogTag(RewardVideoAd2.this), StringDecoder.decode(""));
                if (getAdListenerFifth(RewardVideoAd2.this) != null) {
                  getAdListener(RewardVideoAd2.this).onAdClicked();
                }
              }

              @Override
              public void onSkippedVideo() {
                AdLogger2.logInfo(getLogTagOther(RewardVideoAd2.this), StringDecoder.decode(""));
                if (getAdListenerNext(RewardVideoAd2.this) != null) {
                  getAdListenerOther(RewardVideoAd2.this).onSkippedVideo();
                }
              }

              @Override
              public void onVideoComplete() {
                AdLogger2.logInfo(getLogTagText(RewardVideoAd2.this), StringDecoder.decode(""));
                if (getAdListenerThird(RewardVideoAd2.this) != null) {
                  getAdListenerFourth(RewardVideoAd2.this).onVideoFinish();
                }
                // Completion is tracked even when no listener is set, unlike the listener callback
                // above.
                AdTracker.getInstance(getApplicationCopy(RewardVideoAd2.this)).trackComplete();
              }
            });
            getFullScreenAd(RewardVideoAd2.this).setFullScreenVideoAdInteractionListener(getInteractionListener(RewardVideoAd2.this));
            // Success is signalled only when a listener exists; without one the ad is still stored
            // and can be shown, but no one is told it loaded.
            if (getAdListenerLast(RewardVideoAd2.this) != null) {
              onLoadSuccess();
            }
          }

          // The cached callback that carries the ad is left empty; only the no-argument variant
          // below logs.
          @Override
          public void onFullScreenVideoCached(TTFullScreenVideoAd ad) {
          }

          @Override
          public void onFullScreenVideoCached() {
            AdLogger2.logInfo(getLogTagAlt(RewardVideoAd2.this), toString() + StringDecoder.decode(""));
          }
        });
  }

  @Override
  public void showAd(Activity activity) {
    // Does nothing if no ad has loaded yet or no Activity is given.
    if (fullScreenAd != null && activity != null) {
      // A fresh download listener and the stored interaction listener are set again right before
      // showing.
      fullScreenAd.setDownloadListener(new AdDownloadListener(this));
      fullScreenAd.setFullScreenVideoAdInteractionListener(interactionListener);
      // Shown under the GAME_GIFT_BONUS scene with a null custom scene name.
      fullScreenAd.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
    }
  }

  @Override
  public AdSourceType getAdSourceType() {
    // Classified as a reward-video source for the framework, although the underlying SDK object is
    // a full-screen video ad.
    AdSourceType type = AdSourceType.REWARD_VIDEO;
    return type;
  }

  @Override
  public boolean isReady() {
    // Returns true whether or not an ad has loaded; only the null check in showAd stops an
    // unloaded ad from being shown.
    return true;
  }

  public JSONObject getBidJson() throws Throwable {
    // parseAdObject receives fullScreenAd as it stands, so before a successful load it gets null;
    // anything it throws propagates to the caller.
    JSONObject object = parseAdObject(fullScreenAd);
    return object;
  }

  @Override
  public String getBidPayload() {
    TTAdManager adManager = TTAdSdk.getAdManager();
    // Asks the SDK for a bidding token for the same slot that loadAd would request; the boolean
    // and the 8 are passed through as given.
    String biddingToken = adManager.getBiddingToken(buildAdSlot5(), true, 8);
    return biddingToken;
  }

  @Override
  public Object getRawResponse() throws Throwable {
    // Returns the same object that getBidJson builds.
    JSONObject object = getBidJson();
    return object;
  }

  /**
   * Each static helper from here on reads or writes one field of target. Several are duplicates:
   * every getLogTag variant returns TAG, and every getMediaId and getCodeId variant returns
   * codeId.
   */
  public static String getLogTag(RewardVideoAd2 target) {
    String s = target.TAG;
    return s;
  }

  /**
   * Forwards the failure reason to the base class's onLoadFailed.
   */
  public static void reportError(RewardVideoAd2 target, String message) {
    target.onLoadFailed(message);
  }

  public static Application getApplication(RewardVideoAd2 target) {
    // Casts the application context, which holds as long as context comes from a running Android
    // app.
    Application application = (Application) target.context.getApplicationContext();
    return application;
  }

  public static AdContainer getLoadCallback(RewardVideoAd2 target) {
    AdContainer adContainer = target.adContainer;
    return adContainer;
  }

  public static AdListener3 getAdListener(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener getInteractionListener(RewardVideoAd2 target) {
    TTFullScreenVideoAd.FullScreenVideoAdInteractionListener listener = target.interactionListener;
    return listener;
  }

  /**
   * Both setters return the value they assigned.
   */
  public static TTFullScreenVideoAd setFullScreenAd(RewardVideoAd2 target, TTFullScreenVideoAd fullScreenVideoAd) {
    target.fullScreenAd = fullScreenVideoAd;
    return fullScreenVideoAd;
  }

  public static String getCodeId(RewardVideoAd2 target) {
    String s = target.codeId;
    return s;
  }

  public static TTFullScreenVideoAd.FullScreenVideoAdInteractionListener setInteractionListener(RewardVideoAd2 target, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener) {
    target.interactionListener = fullScreenVideoAdInteractionListener;
    return fullScreenVideoAdInteractionListener;
  }

  /**
   * Used only on the load-error path, ahead of reportError.
   */
  public static void callRelease(RewardVideoAd2 target) {
    target.clearState();
  }

  public static TTFullScreenVideoAd getFullScreenAd(RewardVideoAd2 target) {
    TTFullScreenVideoAd ad = target.fullScreenAd;
    return ad;
  }

  public static String getLogTagAlt2(RewardVideoAd2 target) {
    String s = target.TAG;
    return s;
  }

  public static String getLogTagCopy(RewardVideoAd2 target) {
    String s = target.TAG;
    return s;
  }

  /**
   * Despite its name, returns codeId, the same value getCodeId returns.
   */
  public static String getMediaId(RewardVideoAd2 target) {
    String s = target.codeId;
    return s;
  }

  public static String getLogTagValue(RewardVideoAd2 target) {
    String s = target.TAG;
    return s;
  }

  public static String getLogTagText(RewardVideoAd2 target) {
    String s = target.TAG;
    return s;
  }

  public static AdListener3 getAdListenerCopy(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static AdListener3 getAdListenerValue(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static AdListener3 getAdListenerText(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static String getCodeIdCopy(RewardVideoAd2 target) {
    String s = target.codeId;
    return s;
  }

  public static String getCodeIdValue(RewardVideoAd2 target) {
    String s = target.codeId;
    return s;
  }

  public static AdListener3 getAdListenerRef(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static AdListener3 getAdListenerAlt(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static String getLogTagRef(RewardVideoAd2 target) {
    String s = target.TAG;
    return s;
  }

  /**
   * Used as a null check in onAdShow before getLoadCallback reads the same field again.
   */
  public static AdContainer getLoadCallbackCopy(RewardVideoAd2 target) {
    AdContainer adContainer = target.adContainer;
    return adContainer;
  }

  public static AdListener3 getAdListenerNext(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static String getMediaIdCopy(RewardVideoAd2 target) {
    String s = target.codeId;
    return s;
  }

  public static String getLogTagAlt(RewardVideoAd2 target) {
    String s = target.TAG;
    return s;
  }

  public static AdListener3 getAdListenerOther(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static String getLogTagOther(RewardVideoAd2 target) {
    String s = target.TAG;
    return s;
  }

  public static String getMediaIdValue(RewardVideoAd2 target) {
    String s = target.codeId;
    return s;
  }

  public static AdListener3 getAdListenerThird(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static AdListener3 getAdListenerFourth(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  public static Application getApplicationCopy(RewardVideoAd2 target) {
    Application application = (Application) target.context.getApplicationContext();
    return application;
  }

  public static AdListener3 getAdListenerFifth(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  /**
   * Used as the null check in onAdClose; the calls that follow read the same adListener through
   * other helpers.
   */
  public static AdListener3 getAdListenerSixth(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }

  /**
   * Gates onLoadSuccess in the load callback.
   */
  public static AdListener3 getAdListenerLast(RewardVideoAd2 target) {
    AdListener3 listener = target.adListener;
    return listener;
  }
}
