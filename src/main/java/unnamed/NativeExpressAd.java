/*
 * Adapts a native express ad from the com.qq.e SDK to the base adapter's load, show and bidding
 * flow. loadAd sizes the ad from the container width and asks for one ad; onADLoaded keeps the
 * first view in adView, reports its eCPM and sets loadSuccess. showAd later renders that view and
 * attaches it to the container. Win and loss notifications go through the same view. adView is the
 * state shared by all of these: showAd, dispatchLoad, onLoadComplete and getJsonInfo act on it
 * only after a load has delivered it. The static accessors let the anonymous listener read TAG and
 * adListener and write loadSuccess and adView.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.pi.AdData;
import com.qq.e.comm.pi.IBidding;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;

import org.json.JSONObject;

public class NativeExpressAd extends BaseRewardVideoAdapter {
    /**
     * Set only in onADLoaded and replaced by each successful load; it stays null until then.
     */
    private NativeExpressADView adView;

    public static String getSlotId(NativeExpressAd adPresenter) {
        String TAG = adPresenter.TAG;
        return TAG;
    }

    /**
     * getAdCallback, getListener, getCallback, getDelegate, getHandler, getAdSource, getAdHandler
     * and getAdSink all return the same adListener field.
     */
    public static AdListener3 getAdCallback(NativeExpressAd adPresenter) {
        AdListener3 listener3 = adPresenter.adListener;
        return listener3;
    }

    public static AdListener3 getListener(NativeExpressAd adPresenter) {
        AdListener3 listener3 = adPresenter.adListener;
        return listener3;
    }

    /**
     * Writes loadSuccess and returns the value it was given.
     */
    public static boolean setAdLoaded(NativeExpressAd adPresenter, boolean z) {
        adPresenter.loadSuccess = z;
        return z;
    }

    public static String getPlacement(NativeExpressAd adPresenter) {
        String TAG = adPresenter.TAG;
        return TAG;
    }

    public static AdListener3 getCallback(NativeExpressAd adPresenter) {
        AdListener3 listener3 = adPresenter.adListener;
        return listener3;
    }

    public static void reportError(NativeExpressAd adPresenter, String str) {
        adPresenter.onLoadFailed(str);
    }

    /**
     * Like finishLoad, this only calls clearState; no new request is made.
     */
    public static void retryLoad(NativeExpressAd adPresenter) {
        adPresenter.clearState();
    }

    public static AdListener3 getDelegate(NativeExpressAd adPresenter) {
        AdListener3 listener3 = adPresenter.adListener;
        return listener3;
    }

    public static AdListener3 getHandler(NativeExpressAd adPresenter) {
        AdListener3 listener3 = adPresenter.adListener;
        return listener3;
    }

    public static String getSlotTag(NativeExpressAd adPresenter) {
        String TAG = adPresenter.TAG;
        return TAG;
    }

    /**
     * Skipped when no view was loaded; showAd hands this method to ViewHelper as the release step
     * for the attached view.
     */
    private void destroyAdView() {
        NativeExpressADView nativeExpressADView = this.adView;
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
    }

    public static void finishLoad(NativeExpressAd adPresenter) {
        adPresenter.clearState();
    }

    public static AdListener3 getAdSource(NativeExpressAd adPresenter) {
        AdListener3 listener3 = adPresenter.adListener;
        return listener3;
    }

    public static String getSlotName(NativeExpressAd adPresenter) {
        String TAG = adPresenter.TAG;
        return TAG;
    }

    public static String getSlotKey(NativeExpressAd adPresenter) {
        String TAG = adPresenter.TAG;
        return TAG;
    }

    public NativeExpressAd(Context context, AdConfig positionAdConfigBean, PositionConfigBean.PositionConfigItem proxyAdConfig, AdListener3 adPresenter, AdContainer adContainer, String str) {
        super(context, positionAdConfigBean, proxyAdConfig, adPresenter, adContainer, str);
    }

    /**
     * Returns the stored view so the caller can use it in the same expression.
     */
    public static NativeExpressADView setExpressAdView(NativeExpressAd adPresenter, NativeExpressADView nativeExpressADView) {
        adPresenter.adView = nativeExpressADView;
        return nativeExpressADView;
    }

    public static NativeExpressADView getExpressAdView(NativeExpressAd adPresenter) {
        NativeExpressADView nativeExpressADView = adPresenter.adView;
        return nativeExpressADView;
    }

    public static String getSlotLabel(NativeExpressAd adPresenter) {
        String TAG = adPresenter.TAG;
        return TAG;
    }

    public static String getSlotTitle(NativeExpressAd adPresenter) {
        String TAG = adPresenter.TAG;
        return TAG;
    }

    public static AdListener3 getAdHandler(NativeExpressAd adPresenter) {
        AdListener3 listener3 = adPresenter.adListener;
        return listener3;
    }

    public static String getSlotDesc(NativeExpressAd adPresenter) {
        String TAG = adPresenter.TAG;
        return TAG;
    }

    public static AdListener3 getAdSink(NativeExpressAd adPresenter) {
        AdListener3 listener3 = adPresenter.adListener;
        return listener3;
    }

    /**
     * Bidding is supported through reportPrice on load and the win and loss notifications sent
     * through adView.
     */
    @Override
    public boolean isBiddingSupported() {
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        // A view that already has a parent was attached by an earlier call, so each loaded view is
        // shown at most once. Without a container or container view nothing happens, and no
        // failure is reported.
        if (this.adView != null && this.adView.getParent() == null) {
            if (this.adContainer != null) {
                ViewGroup containerView = this.adContainer.getContainerView();
                if (containerView != null) {
                    // The render result arrives in onRenderSuccess or onRenderFail, and both of
                    // those only log.
                    this.adView.render();
                    // The wrapper spans the container's width, while the ad inside it wraps its
                    // content and is centered, so an ad narrower than the container sits in the
                    // middle.
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    FrameLayout frameLayout = new FrameLayout(activity);
                    layoutParams.gravity = Gravity.CENTER;
                    containerView.addView(frameLayout, layoutParams);
                    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    adLayoutParams.gravity = Gravity.CENTER;
                    frameLayout.addView(this.adView, adLayoutParams);
                    // The wrapper, the ad view and destroyAdView are passed together, so the
                    // view's destroy is tied to this wrapper.
                    ViewHelper.attachReleaseCallback(frameLayout, this.adView, () -> destroyAdView());
                }
            }
        }
    }

    @Override
    public void loadAd() {
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                AdLogger2.log(NativeExpressAd.getSlotTag(NativeExpressAd.this), StringDecoder.decode(""));
                // The null check and the call use different accessors, but both read adListener,
                // so the check does guard the call.
                if (NativeExpressAd.getDelegate(NativeExpressAd.this) != null) {
                    NativeExpressAd.getAdSource(NativeExpressAd.this).onAdClicked();
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                AdLogger2.log(NativeExpressAd.getSlotKey(NativeExpressAd.this), StringDecoder.decode(""));
                if (NativeExpressAd.getCallback(NativeExpressAd.this) != null) {
                    NativeExpressAd.getListener(NativeExpressAd.this).onAdClosed();
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                AdLogger2.log(NativeExpressAd.getSlotTitle(NativeExpressAd.this), StringDecoder.decode(""));
                if (NativeExpressAd.getAdHandler(NativeExpressAd.this) != null) {
                    NativeExpressAd.getAdCallback(NativeExpressAd.this).onAdShowed();
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                AdLogger2.log(NativeExpressAd.getSlotId(NativeExpressAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                AdLogger2.log(NativeExpressAd.getSlotName(NativeExpressAd.this), StringDecoder.decode(""));
                // A null or empty list only clears state: it does not call onLoadFailed, and
                // loadSuccess is not set.
                if (list == null || list.isEmpty()) {
                    NativeExpressAd.retryLoad(NativeExpressAd.this);
                } else {
                    // Only the first view is kept, matching the single ad requested by loadAD(1).
                    NativeExpressAd.setExpressAdView(NativeExpressAd.this, list.get(0));
                    AdData bonInfo = NativeExpressAd.getExpressAdView(NativeExpressAd.this).getBoundData();
                    if (bonInfo != null) {
                        // The bound data's eCPM and eCPM level feed reportPrice. When getBoundData
                        // returns null, no price is reported, but the load still counts as a
                        // success.
                        NativeExpressAd.this.reportPrice(bonInfo.getECPM(), bonInfo.getECPMLevel());
                    }
                    NativeExpressAd.this.setLocalExtras(NativeExpressAd.getExpressAdView(NativeExpressAd.this).getExtraInfo());
                    NativeExpressAd.setAdLoaded(NativeExpressAd.this, true);
                    // loadSuccess is already true at this point, so it stays set even when there
                    // is no listener and onLoadSuccess is skipped.
                    if (NativeExpressAd.getAdSink(NativeExpressAd.this) != null) {
                        onLoadSuccess();
                    }
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                AdLogger2.log(NativeExpressAd.getSlotDesc(NativeExpressAd.this), StringDecoder.decode(""));
                // A failed fill is first reported to bidding with an empty string, 0 and 3. State
                // is then cleared, and the SDK's error code and message are joined into the text
                // given to onLoadFailed.
                NativeExpressAd.this.reportBidResult("", 0, 3);
                NativeExpressAd.finishLoad(NativeExpressAd.this);
                NativeExpressAd.reportError(NativeExpressAd.this, adError.getErrorCode() +StringDecoder.decode("") + adError.getErrorMsg());
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                AdLogger2.log(NativeExpressAd.getPlacement(NativeExpressAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                AdLogger2.log(NativeExpressAd.getSlotLabel(NativeExpressAd.this), StringDecoder.decode(""));
            }
        };
        Context activity = getActivity();
        // with no activity at hand, the context the ad was made with is passed on
        if (activity == null) {
            activity = this.context;
        }
        NativeExpressAD expressAD;
        // The width defaults to 320 dp and is replaced by the container's inner width (width minus
        // left and right padding), converted from px to dp, when that width is positive. For
        // example, a 1080 px container with 24 px padding on each side gives 1032 px, which is 344
        // dp at density 3.0. A container not yet laid out reports width 0, so the default is kept.
        int i = 320;
        if (!(this.adContainer == null || this.adContainer.getContainerView() == null)) {
            ViewGroup containerView = this.adContainer.getContainerView();
            int width = (containerView.getWidth() - containerView.getPaddingLeft()) - containerView.getPaddingRight();
            if (width > 0) {
                i = SizeUtils.px2dp(width);
            }
        }
        if (TextUtils.isEmpty(this.bidToken)) {
            // The height of -2 is the SDK's ADSize.AUTO_HEIGHT. A non-empty bidToken selects the
            // constructor that takes the token.
            expressAD = new NativeExpressAD(activity, new ADSize(i, -2), this.placementId, listener);
        } else {
            expressAD = new NativeExpressAD(activity, new ADSize(i, -2), this.placementId, listener, this.bidToken);
        }
        // Video ads start muted.
        expressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        expressAD.loadAD(1);
    }

    @Override
    public void dispatchLoad(String str, int i) {
        // The loss is logged and sent only when a view was loaded. i is passed as the price, 1 as
        // the reason and str as the last argument.
        if (this.adView != null) {
            AdLogger2.logBidding(this.TAG, StringDecoder.decode("") + getSource().getSourceName() + StringDecoder.decode("") + this.placementId + StringDecoder.decode("") + str + StringDecoder.decode("") + i);
            this.adView.sendLossNotification(i, 1, str);
        }
    }

    @Override
    public Object getRawInfo() throws Throwable {
        JSONObject jSONObject = getJsonInfo();
        return jSONObject;
    }

    @Override
    public void onLoadComplete() {
        // The win is sent with winPrice through the loaded view; nothing is sent before a load.
        IBidding iBidding = this.adView;
        if (iBidding != null) {
            iBidding.sendWinNotification(this.winPrice);
        }
    }

    public JSONObject getJsonInfo() throws Throwable {
        // adView is passed as is, so before a load parseBidResponse receives null. getRawInfo
        // returns this same object.
        JSONObject parseBidResponse = parseBidResponse(this.adView);
        return parseBidResponse;
    }
}
