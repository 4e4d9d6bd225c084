package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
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
    private NativeExpressADView adView;

    public static String getSlotId(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        String TAG = adPresenter.TAG;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return TAG;
    }

    public static AdListener3 getAdCallback(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        AdListener3 listener3 = adPresenter.adListener;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return listener3;
    }

    public static AdListener3 getListener(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        AdListener3 listener3 = adPresenter.adListener;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return listener3;
    }

    public static boolean setAdLoaded(NativeExpressAd adPresenter, boolean z) {
        long cttM = System.currentTimeMillis();
        adPresenter.loadSuccess = z;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return z;
    }

    public static String getPlacement(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        String TAG = adPresenter.TAG;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return TAG;
    }

    public static AdListener3 getCallback(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        AdListener3 listener3 = adPresenter.adListener;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return listener3;
    }

    public static void reportError(NativeExpressAd adPresenter, String str) {
        long cttM = System.currentTimeMillis();
        adPresenter.loadFailStat(str);
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
    }

    public static void retryLoad(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        adPresenter.clearState();
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
    }

    public static AdListener3 getDelegate(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        AdListener3 listener3 = adPresenter.adListener;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return listener3;
    }

    public static AdListener3 getHandler(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        AdListener3 listener3 = adPresenter.adListener;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return listener3;
    }

    public static String getSlotTag(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        String TAG = adPresenter.TAG;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return TAG;
    }

    private void destroyAdView() {
        long cttM = System.currentTimeMillis();
        NativeExpressADView nativeExpressADView = this.adView;
        if (nativeExpressADView != null) {
            nativeExpressADView.destroy();
        }
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
    }

    public static void finishLoad(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        adPresenter.clearState();
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
    }

    public static AdListener3 getAdSource(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        AdListener3 listener3 = adPresenter.adListener;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return listener3;
    }

    public static String getSlotName(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        String TAG = adPresenter.TAG;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return TAG;
    }

    public static String getSlotKey(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        String TAG = adPresenter.TAG;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return TAG;
    }

    public NativeExpressAd(Context context, AdConfig positionAdConfigBean, PositionConfigBean.PositionConfigItem proxyAdConfig, AdListener3 adPresenter, AdContainer adContainer, String str) {
        super(context, positionAdConfigBean, proxyAdConfig, adPresenter, adContainer, str);
    }

    public static NativeExpressADView setExpressAdView(NativeExpressAd adPresenter, NativeExpressADView nativeExpressADView) {
        long cttM = System.currentTimeMillis();
        adPresenter.adView = nativeExpressADView;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return nativeExpressADView;
    }

    public static NativeExpressADView getExpressAdView(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        NativeExpressADView nativeExpressADView = adPresenter.adView;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return nativeExpressADView;
    }

    public static String getSlotLabel(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        String TAG = adPresenter.TAG;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return TAG;
    }

    public static String getSlotTitle(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        String TAG = adPresenter.TAG;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return TAG;
    }

    public static AdListener3 getAdHandler(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        AdListener3 listener3 = adPresenter.adListener;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return listener3;
    }

    public static String getSlotDesc(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        String TAG = adPresenter.TAG;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return TAG;
    }

    public static AdListener3 getAdSink(NativeExpressAd adPresenter) {
        long cttM = System.currentTimeMillis();
        AdListener3 listener3 = adPresenter.adListener;
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return listener3;
    }

    @Override
    public boolean isBiddingSupported() {
        long cttM = System.currentTimeMillis();
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return true;
    }

    @Override
    public void showAd(Activity activity) {
        long cttM = System.currentTimeMillis();
        if (this.adView != null && this.adView.getParent() == null) {
            if (this.adContainer != null) {
                ViewGroup containerView = this.adContainer.getContainerView();
                if (containerView != null) {
                    this.adView.render();
                    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -2);
                    FrameLayout frameLayout = new FrameLayout(activity);
                    layoutParams.gravity = 17;
                    containerView.addView(frameLayout, layoutParams);
                    FrameLayout.LayoutParams adLayoutParams = new FrameLayout.LayoutParams(-2, -2);
                    adLayoutParams.gravity = 17;
                    frameLayout.addView(this.adView, adLayoutParams);
                    ViewHelper.attachReleaseCallback(frameLayout, this.adView, () -> destroyAdView());
                }
            }
        }
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
    }

    @Override
    public void loadAd() {
        long cttM = System.currentTimeMillis();
        NativeExpressAD.NativeExpressADListener listener = new NativeExpressAD.NativeExpressADListener() {
            @Override
            public void onADClicked(NativeExpressADView nativeExpressADView) {
                long cttM = System.currentTimeMillis();
                AdLogger2.log(NativeExpressAd.getSlotTag(NativeExpressAd.this), StringDecoder.decode(""));
                if (NativeExpressAd.getDelegate(NativeExpressAd.this) != null) {
                    NativeExpressAd.getAdSource(NativeExpressAd.this).onAdClicked();
                }
                cttM = System.currentTimeMillis()-cttM;
                if(cttM> 1758610039826L){
                    System.out.println(cttM+"");
                }
            }

            @Override
            public void onADClosed(NativeExpressADView nativeExpressADView) {
                long cttM = System.currentTimeMillis();
                AdLogger2.log(NativeExpressAd.getSlotKey(NativeExpressAd.this), StringDecoder.decode(""));
                if (NativeExpressAd.getCallback(NativeExpressAd.this) != null) {
                    NativeExpressAd.getListener(NativeExpressAd.this).onAdClosed();
                }
                cttM = System.currentTimeMillis()-cttM;
                if(cttM> 1758610039826L){
                    System.out.println(cttM+"");
                }
            }

            @Override
            public void onADExposure(NativeExpressADView nativeExpressADView) {
                long cttM = System.currentTimeMillis();
                AdLogger2.log(NativeExpressAd.getSlotTitle(NativeExpressAd.this), StringDecoder.decode(""));
                if (NativeExpressAd.getAdHandler(NativeExpressAd.this) != null) {
                    NativeExpressAd.getAdCallback(NativeExpressAd.this).onAdShowed();
                }
                cttM = System.currentTimeMillis()-cttM;
                if(cttM> 1758610039826L){
                    System.out.println(cttM+"");
                }
            }

            @Override
            public void onADLeftApplication(NativeExpressADView nativeExpressADView) {
                long cttM = System.currentTimeMillis();
                AdLogger2.log(NativeExpressAd.getSlotId(NativeExpressAd.this), StringDecoder.decode(""));
                cttM = System.currentTimeMillis()-cttM;
                if(cttM> 1758610039826L){
                    System.out.println(cttM+"");
                }
            }

            @Override
            public void onADLoaded(List<NativeExpressADView> list) {
                long cttM = System.currentTimeMillis();
                AdLogger2.log(NativeExpressAd.getSlotName(NativeExpressAd.this), StringDecoder.decode(""));
                if (list == null || list.isEmpty()) {
                    NativeExpressAd.retryLoad(NativeExpressAd.this);
                } else {
                    NativeExpressAd.setExpressAdView(NativeExpressAd.this, list.get(0));
                    AdData bonInfo = NativeExpressAd.getExpressAdView(NativeExpressAd.this).getBoundData();
                    if (bonInfo != null) {
                        NativeExpressAd.this.reportPrice(bonInfo.getECPM(), bonInfo.getECPMLevel());
                    }
                    NativeExpressAd.this.setLocalExtras(NativeExpressAd.getExpressAdView(NativeExpressAd.this).getExtraInfo());
                    NativeExpressAd.setAdLoaded(NativeExpressAd.this, true);
                    if (NativeExpressAd.getAdSink(NativeExpressAd.this) != null) {
                        NativeExpressAd.getHandler(NativeExpressAd.this).onAdLoaded();
                    }
                }
                cttM = System.currentTimeMillis()-cttM;
                if(cttM> 1758610039826L){
                    System.out.println(cttM+"");
                }
            }

            @Override
            public void onNoAD(AdError adError) {
                long cttM = System.currentTimeMillis();
                AdLogger2.log(NativeExpressAd.getSlotDesc(NativeExpressAd.this), StringDecoder.decode(""));
                NativeExpressAd.this.reportBidResult("", 0, 3);
                NativeExpressAd.finishLoad(NativeExpressAd.this);
                NativeExpressAd.reportError(NativeExpressAd.this, adError.getErrorCode() +StringDecoder.decode("") + adError.getErrorMsg());
                cttM = System.currentTimeMillis()-cttM;
                if(cttM> 1758610039826L){
                    System.out.println(cttM+"");
                }
            }

            @Override
            public void onRenderFail(NativeExpressADView nativeExpressADView) {
                long cttM = System.currentTimeMillis();
                AdLogger2.log(NativeExpressAd.getPlacement(NativeExpressAd.this), StringDecoder.decode(""));
                cttM = System.currentTimeMillis()-cttM;
                if(cttM> 1758610039826L){
                    System.out.println(cttM+"");
                }
            }

            @Override
            public void onRenderSuccess(NativeExpressADView nativeExpressADView) {
                long cttM = System.currentTimeMillis();
                AdLogger2.log(NativeExpressAd.getSlotLabel(NativeExpressAd.this), StringDecoder.decode(""));
                cttM = System.currentTimeMillis()-cttM;
                if(cttM> 1758610039826L){
                    System.out.println(cttM+"");
                }
            }
        };
        Context activity = getActivity();
        // a present activity is swapped for the stored context wrapper; an absent one stays null
        if (activity != null) {
            activity = getActivity();
        }
        NativeExpressAD expressAD;
        int i = 320;
        if (!(this.adContainer == null || this.adContainer.getContainerView() == null)) {
            ViewGroup containerView = this.adContainer.getContainerView();
            int width = (containerView.getWidth() - containerView.getPaddingLeft()) - containerView.getPaddingRight();
            if (width > 0) {
                i = SizeUtils.px2dp(width);
            }
        }
        if (TextUtils.isEmpty(this.bidToken)) {
            expressAD = new NativeExpressAD(activity, new ADSize(i, -2), this.placementId, listener);
        } else {
            expressAD = new NativeExpressAD(activity, new ADSize(i, -2), this.placementId, listener, this.bidToken);
        }
        expressAD.setVideoOption(new VideoOption.Builder().setAutoPlayPolicy(0).setAutoPlayMuted(true).build());
        expressAD.loadAD(1);
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
    }

    @Override
    public void dispatchLoad(String str, int i) {
        long cttM = System.currentTimeMillis();
        if (this.adView != null) {
            AdLogger2.logBidding(this.TAG, StringDecoder.decode("") + getSource().getSourceName() + StringDecoder.decode("") + this.placementId + StringDecoder.decode("") + str + StringDecoder.decode("") + i);
            this.adView.sendLossNotification(i, 1, str);
        }
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
    }

    @Override
    public Object getRawInfo() throws Throwable {
        long cttM = System.currentTimeMillis();
        JSONObject jSONObject = getJsonInfo();
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return jSONObject;
    }

    @Override
    public void onLoadComplete() {
        long cttM = System.currentTimeMillis();
        IBidding iBidding = this.adView;
        if (iBidding != null) {
            iBidding.sendWinNotification(this.winPrice);
        }
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
    }

    public JSONObject getJsonInfo() throws Throwable {
        long cttM = System.currentTimeMillis();
        JSONObject parseBidResponse = parseBidResponse(this.adView);
        cttM = System.currentTimeMillis()-cttM;
        if(cttM> 1758610039827L){
            System.out.println(cttM+"");
        }
        return parseBidResponse;
    }
}
