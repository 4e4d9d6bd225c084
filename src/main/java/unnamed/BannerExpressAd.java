package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerExpressAd extends CsjBiddingAd {
    private TTNativeExpressAd expressAd;
    //默认广告高度
    public int expressHeight = 0;

    /** The banner's auto refresh is paused. */
    private boolean paused;

    public BannerExpressAd(Context mContext,
                           AdConfig adConfig,
                           PositionConfigBean.PositionConfigItem adConstants,
                           AdListener3 adListener,
                           AdContainer adContainer,
                           String codeId) {
        super(mContext, adConfig, adConstants, adListener, adContainer, codeId);
    }

    /**
     * 广告加载数量记录
     */
    private final AtomicInteger loadCount = new AtomicInteger(0);

    /**
     * 广告展示数量
     */
    private final AtomicInteger showCount = new AtomicInteger(0);

    public static void reloadAd(BannerExpressAd bannerAd) {
        bannerAd.clearState();
    }

    public static String getLogTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static AdListener3 getAdHolder(BannerExpressAd bannerAd) {
        return bannerAd.adListener;
    }

    public static String getTrackTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static AdListener3 getLoadListener(BannerExpressAd bannerAd) {
        return bannerAd.adListener;
    }

    public static AdListener3 getAdHost(BannerExpressAd bannerAd) {
        return bannerAd.adListener;
    }

    public static AdListener3 getAdContext(BannerExpressAd bannerAd) {
        return bannerAd.adListener;
    }

    public static AdListener3 getAdOwner(BannerExpressAd bannerAd) {
        return bannerAd.adListener;
    }

    public static String getEventTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static boolean setLoaded(BannerExpressAd bannerAd, boolean value) {
        bannerAd.loadSuccess = value;
        return value;
    }

    public static String getAdHolderTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static String getShowTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static TTNativeExpressAd getExpressAd(BannerExpressAd bannerAd) {
        return bannerAd.expressAd;
    }

    public static void notifyLoadFailed(BannerExpressAd bannerAd) {
        bannerAd.clearState();
    }

    public static TTNativeExpressAd.ExpressAdInteractionListener setInteractionListener(BannerExpressAd bannerAd,
            TTNativeExpressAd.ExpressAdInteractionListener listener) {
        bannerAd.interactionListener = listener;
        return listener;
    }

    public static boolean setPaused(BannerExpressAd bannerAd, boolean value) {
        bannerAd.paused = value;
        return value;
    }

    public static String getRenderTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static AdListener3 getAdSource(BannerExpressAd bannerAd) {
        return bannerAd.adListener;
    }

    public static TTNativeExpressAd setExpressAd(BannerExpressAd bannerAd, TTNativeExpressAd ad) {
        bannerAd.expressAd = ad;
        return ad;
    }

    public static AtomicInteger getShowCount(BannerExpressAd bannerAd) {
        return bannerAd.showCount;
    }

    public static AdListener3 getAdBinder(BannerExpressAd bannerAd) {
        return bannerAd.adListener;
    }

    public static String getFailTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static String getLoadTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static void reportError(BannerExpressAd bannerAd, String message) {
        bannerAd.onLoadFailed(message);
    }

    public static AdListener3 getRequestHolder(BannerExpressAd bannerAd) {
        return bannerAd.adListener;
    }

    public static String getClickTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static AtomicInteger getLoadCount(BannerExpressAd bannerAd) {
        return bannerAd.loadCount;
    }

    public static String getInfoTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static String getReportTag(BannerExpressAd bannerAd) {
        return bannerAd.TAG;
    }

    public static TTNativeExpressAd.ExpressAdInteractionListener getInteractionListener(BannerExpressAd bannerAd) {
        return bannerAd.interactionListener;
    }

    public JSONObject toJson() throws Throwable {
        return parseAdObject(expressAd);
    }

    @Override
    public void showAd(Activity activity) {
        if (expressAd == null
                || expressAd.getExpressAdView().getParent() != null
                || adContainer == null || adContainer.getContainerView() == null) {
            return;
        }
        expressAd.setDownloadListener(new AdDownloadListener(this));
        //设置广告交互监听回调
        expressAd.setExpressInteractionListener(interactionListener);
        expressAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
            @Override
            public void onCancel() {
                AdLogger2.log(BannerExpressAd.getClickTag(BannerExpressAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onSelected(int position, String value, boolean enforce) {
                AdLogger2.log(BannerExpressAd.getEventTag(BannerExpressAd.this), StringDecoder.decode(""));
                if (BannerExpressAd.getExpressAd(BannerExpressAd.this) != null) {
                    ViewHelper2.removeFromParent(BannerExpressAd.getExpressAd(BannerExpressAd.this).getExpressAdView());
                }
                if (BannerExpressAd.getAdHost(BannerExpressAd.this) != null) {
                    BannerExpressAd.getRequestHolder(BannerExpressAd.this).onAdClosed();
                }
            }

            @Override
            public void onShow() {
                AdLogger2.log(BannerExpressAd.getAdHolderTag(BannerExpressAd.this), StringDecoder.decode(""));
            }
        });
        adContainer.getContainerView().addView(expressAd.getExpressAdView());
    }

    private TTNativeExpressAd.ExpressAdInteractionListener interactionListener;

    @Override
    public void loadAd() {
        AdSlot adSlot = buildAdSlot3();
        TTAdNative adNativeLoader = createAdNative2();
        adNativeLoader.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int i, String message) {
                AdLogger2.log(BannerExpressAd.getRenderTag(BannerExpressAd.this), StringDecoder.decode("") + i + StringDecoder.decode("") + message);
                BannerExpressAd.reportError(BannerExpressAd.this, i + StringDecoder.decode("") + message);
                //加载失败接口
                notifyLoadFailed(BannerExpressAd.this);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                if (list == null || list.size() == 0) {
                    return;
                }
                int count = BannerExpressAd.getLoadCount(BannerExpressAd.this).incrementAndGet();
                AdLogger2.log(BannerExpressAd.getLoadTag(BannerExpressAd.this), StringDecoder.decode("") + count);
                if (count > 1) {
                    return;
                }
                //有多个就取第一个
                BannerExpressAd.setExpressAd(BannerExpressAd.this, list.get(0));
                applyExtras(BannerExpressAd.getExpressAd(BannerExpressAd.this).getMediaExtraInfo());
                if (AppCore.getInstance() != null && AppCore.getInstance().getRefreshInterval() > 0) {
                    int interval = AppCore.getInstance().getRefreshInterval();
                    AdLogger2.log(BannerExpressAd.getFailTag(BannerExpressAd.this), StringDecoder.decode("") + interval);
                    if (interval > 0) {
                        //设置轮播间隔 (单位s)
                        BannerExpressAd.getExpressAd(BannerExpressAd.this).setSlideIntervalTime(interval * 1000);
                    }
                }
                BannerExpressAd.getExpressAd(BannerExpressAd.this).setDownloadListener(new AdDownloadListener(BannerExpressAd.this));
                interactionListener = new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int i) {
                        if (BannerExpressAd.getAdBinder(BannerExpressAd.this) != null) {
                            BannerExpressAd.getAdHolder(BannerExpressAd.this).onAdClicked();
                        }
                        AdLogger2.log(BannerExpressAd.getLogTag(BannerExpressAd.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdShow(View view, int i) {
                        int show = BannerExpressAd.getShowCount(BannerExpressAd.this).incrementAndGet();
                        AdLogger2.log(BannerExpressAd.getShowTag(BannerExpressAd.this), StringDecoder.decode("") + show);
                        if (show > 1) {
                            return;
                        }
                        BannerExpressAd.setLoaded(BannerExpressAd.this, false);
                        BannerExpressAd.setPaused(BannerExpressAd.this, false);
                        //广告展示成功接口
                        if (BannerExpressAd.getAdSource(BannerExpressAd.this) != null) {
                            BannerExpressAd.getAdContext(BannerExpressAd.this).onAdShow();
                        }
                        AdLogger2.log(BannerExpressAd.getTrackTag(BannerExpressAd.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        //广告渲染失败接口
                        BannerExpressAd.reloadAd(BannerExpressAd.this);
                        AdLogger2.logError(BannerExpressAd.getInfoTag(BannerExpressAd.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onRenderSuccess(View view, float v, float v1) {
                        //广告渲染成功接口
                        if (BannerExpressAd.getAdOwner(BannerExpressAd.this) != null) {
                            BannerExpressAd.getLoadListener(BannerExpressAd.this).onAdLoaded();
                        }
                        AdLogger2.log(BannerExpressAd.getReportTag(BannerExpressAd.this), StringDecoder.decode(""));
                    }
                };
                BannerExpressAd.getExpressAd(BannerExpressAd.this).setExpressInteractionListener(BannerExpressAd.getInteractionListener(BannerExpressAd.this));
                BannerExpressAd.getExpressAd(BannerExpressAd.this).render();
            }
        });
    }

    @Override
    public String getBidPayload() {
        TTAdManager ttAdManager = TTAdSdk.getAdManager();
        AdSlot adSlot = buildAdSlot3();
        return ttAdManager.getBiddingToken(adSlot, true, 1);
    }

    @Override
    public Object getRawResponse() throws Throwable {
        return toJson();
    }

    @Override
    public void destroy() {
        super.destroy();
        AdLogger2.log(TAG, StringDecoder.decode(""));
        if (expressAd != null) {
            expressAd.destroy();
            expressAd = null;
        }
    }

    /**
     * 构建广告请求对象
     */
    private AdSlot buildAdSlot3() {
        float expressViewWidth;
        int adw = 320;
        int adh = expressHeight;
        if (adContainer != null && adContainer.getContainerView() != null) {
            ViewGroup containerView = adContainer.getContainerView();
            //广告内容容器宽度
            int width = containerView.getWidth() - containerView.getPaddingStart() - containerView.getPaddingEnd();
            if (width > 0) {
                adw = DensityUtil.pxToDp(width);
            }
        }
        expressViewWidth = adw;
        AdSlot.Builder builder = new AdSlot.Builder()
                .setCodeId(codeId)
                //模板广告需要设置期望个性化模板广告的大小(单位:dp)
                .setExpressViewAcceptedSize(expressViewWidth, adh)
                .setImageAcceptedSize(640, 320)
                .setAdCount(1)
                .setSupportDeepLink(true);
        if (!TextUtils.isEmpty(adm)) {
            builder.withBid(adm);
        }
        applyAdSlotParams(builder);
        return builder.build();
    }

}
