/*
 * Loads, shows and reports a splash ad through the ad SDK, optionally with a small floating
 * "click-eye" view that stays after the splash closes. loadAd builds an AdSlot, caches the ad once
 * it has rendered, and then reports load success. Show, click and close events are passed to the
 * shared adListener. showAd puts the splash into the container. In icon mode it then binds a
 * ClickEyeListener and the global ClickEyeManager to the ad's view and the activity's decor view,
 * so splashAd must be cached before showAd can do anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.blankj.utilcode.util.ScreenUtils;
import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.lang.ref.SoftReference;

import org.json.JSONObject;

public class CsjSplashAdSource extends CsjBiddingAd {
    /**
     * Set only when rendering succeeds, so showAd does nothing and getSplashAdJson parses null
     * until then.
     */
    private CSJSplashAd splashAd;

    // 是否使用点睛广告
    private final boolean useIcon;

    private ClickEyeListener clickEyeListener;
    /**
     * Assigned only in bindClickEye, so showSplashAd logs nothing in icon mode until showAd has
     * bound the click-eye.
     */
    private ClickEyeManager clickEyeManager;

    public CsjSplashAdSource(Context context, AdConfig config, PositionConfigBean.PositionConfigItem item, AdListener3 listener, AdContainer container, String adType) {
        super(context, config, item, listener, container, adType);
        useIcon = item.isUseIcon();
    }

    /**
     * In icon mode it builds its own slot, and otherwise it defers to the base class. The image
     * size comes from the container's laid-out size, or from the screen size when that size is
     * zero (for example 0x0 before layout). It stays at 1080x1920 only when the container or its
     * view is null.
     */
    public AdSlot buildAdSlot() {
        if (useIcon) {
            AdSlot.Builder builder = new AdSlot.Builder()
                    .setCodeId(codeId)
                    .setImageAcceptedSize(1080, 1920);//参数是：图片宽高,单位为px
            // 按容器的宽高设置图片尺寸，容器无尺寸时使用屏幕尺寸
            if (adContainer != null) {
                ViewGroup containerView = adContainer.getContainer();
                if (containerView != null) {
                    int width = containerView.getWidth();
                    int height = containerView.getHeight();
                    if (width > 0 && height > 0) {
                        builder.setImageAcceptedSize(width, height);
                    } else {
                        builder.setImageAcceptedSize(ScreenUtils.getAppScreenWidth(), ScreenUtils.getAppScreenHeight());
                    }
                }
            }
            // The bid string is attached only when one was received; an empty adm leaves a plain
            // slot request.
            if (!TextUtils.isEmpty(adm)) {
                builder.withBid(adm);
            }
            // 设置扩展参数
            applyAdSlotParams(builder);

            return builder.build();
        }
        return super.buildAdSlot();
    }

    @Override
    public void loadAd() {
        // 创建广告请求参数AdSlot
        AdSlot adSlot = buildAdSlot();
        // 请求广告
        createAdNative2().loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {

            @Override
            public void onSplashLoadSuccess(CSJSplashAd ad) {
            }

            @Override
            public void onSplashLoadFail(CSJAdError error) {
                // State is reset before the failure is reported, so listeners reacting to
                // onLoadFailed see a cleared source.
                clearState();
                // The failure message joins the error code and the SDK message with a decoded
                // separator.
                onLoadFailed(error.getCode() + StringDecoder.decode("") + error.getMsg());
                AdLogger2.logEvent(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError error) {
                clearState();
                onLoadFailed(error.getCode() + StringDecoder.decode("") + error.getMsg());
                AdLogger2.logEvent(TAG, StringDecoder.decode(""));
            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                // The ad is cached before onLoadSuccess, so a listener that calls showAd from that
                // callback finds it ready.
                setSplashAd(ad);
                // 应用媒体扩展参数
                applyExtras(ad.getMediaExtraInfo());
                // Load success is reported only when a listener is attached.
                if (adListener != null) {
                    onLoadSuccess();
                }
                // A download listener is added only for this one interaction type.
                if (ad.getInteractionType() == 4) {
                    ad.setDownloadListener(new AdDownloadListener(CsjSplashAdSource.this));
                }
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd ad) {
                        AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdShowed();
                        }
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd ad) {
                        AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                        if (adListener != null) {
                            adListener.onAdClicked();
                        }
                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd ad, int i) {
                        AdLogger2.logEvent(TAG, StringDecoder.decode("") + i);
                        // Runs on every close, whatever the close type, before the listener is
                        // told.
                        showSplashAd();
                        // Every close type ends in onAdClosed, and the branches differ only in
                        // what they log.
                        if (i == 1) {
                            AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (i == 2 || i == 4) {
                            AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else if (i == 3) {
                            AdLogger2.logEvent(TAG, StringDecoder.decode(""));
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        } else {
                            if (adListener != null) {
                                adListener.onAdClosed();
                            }
                        }
                        // Uses the global manager rather than the field, so this works even if
                        // bindClickEye never ran. The manager is hidden only when it is not
                        // currently showing.
                        boolean isShowing = ClickEyeManager.getInstance().isShowing();
                        // 使用点睛广告
                        if (useIcon && !isShowing) {
                            ClickEyeManager.getInstance().hide();
                        }
                    }
                });
            }
        }, 5000);
    }

    /**
     * Diagnostic only: it logs the click-eye showing state, and it toasts that message only when
     * toasts are enabled and the click-eye is not showing.
     */
    private void showSplashAd() {
        // 使用点睛广告
        if (useIcon && clickEyeManager != null) {
            boolean showing = clickEyeManager.isShowing();
            String msg = StringDecoder.decode("") + showing;
            AdLogger2.logDebug(null, msg);
            if (AppCore.isToastEnabled()) {
                if (!showing) {
                    Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (!useIcon) {
            AdLogger2.logInfo(null, StringDecoder.decode(""));
        }
    }

    @Override
    public AdSourceType getAdSourceType() {
        return AdSourceType.SPLASH;
    }

    
    public Object getSplashAdObject() {
        return splashAd;
    }

    @Override
    public String getBidPayload() {
        // The slot is rebuilt on each call, so the token reflects the container's size at that
        // moment.
        return TTAdSdk.getAdManager().getBiddingToken(buildAdSlot(), true, 3);
    }

    @Override
    public Object getRawResponse() throws Throwable {
        return getSplashAdJson();
    }

    @Override
    public void showAd(Activity activity) {
        // Returns silently when no ad is cached or there is no container view to show it in.
        if (splashAd == null || adContainer == null || adContainer.getContainer() == null) {
            return;
        }
        splashAd.showSplashView(adContainer.getContainer());
        // 使用点睛广告
        if (useIcon) {
            AdLogger2.logDebug(TAG, StringDecoder.decode(""));
            // Binding follows showSplashView so that getSplashView returns the view just shown.
            bindClickEye(activity, splashAd, splashAd.getSplashView());
            return;
        }
        AdLogger2.logEvent(TAG, StringDecoder.decode(""));
    }

    private void bindClickEye(Activity activity, CSJSplashAd splashAd, View splashView) {
        if (splashAd == null) {
            return;
        }
        if (splashView == null) {
            return;
        }
        // The listener takes the container and the splash view from the current show, plus the
        // container's click-eye flag.
        clickEyeListener = new ClickEyeListener(activity, splashAd, adContainer.getContainer(), splashView, adContainer.isClickEyeEnabled());
        splashAd.setSplashClickEyeListener(clickEyeListener);

        // 获取全局的点睛广告管理器实例
        clickEyeManager = ClickEyeManager.getInstance();
        // The decor view gives the manager the whole activity window as the host for the floating
        // view.
        clickEyeManager.bind(splashAd, splashView, activity.getWindow().getDecorView());
    }

    /**
     * 获取原始json数据
     *
     * @return 原始json
     */
    public JSONObject getSplashAdJson() throws Throwable {
        // Parses whatever is cached, which is null before a successful render.
        return parseAdObject(splashAd);
    }

    /**
     * 设置当前缓存的广告
     */
    private void setSplashAd(CSJSplashAd mTTSplashAd) {
        this.splashAd = mTTSplashAd;
    }


    // 点睛广告逻辑处理
    public static class ClickEyeListener implements CSJSplashAd.SplashClickEyeListener {

        private static final String TAG = StringDecoder.decode("");
        /**
         * Held softly so the listener does not keep the splash activity alive. The methods that
         * use the activity check get() first.
         */
        private SoftReference<Activity> activityRef;
        private ViewGroup splashGroup;
        private CSJSplashAd splashAd;
        // 是否使用点睛layout
        private boolean useClickEye = false;
        private View splashContainer;

        public ClickEyeListener(Activity splashActivity, CSJSplashAd splashAd, ViewGroup splashGroup, View splashContainer, boolean useClickEye) {
            this.activityRef = new SoftReference<>(splashActivity);
            this.splashAd = splashAd;
            this.splashGroup = splashGroup;
            this.splashContainer = splashContainer;
            this.useClickEye = useClickEye;
        }

        @Override
        public void onSplashClickEyeReadyToShow(CSJSplashAd ad) {
            AdLogger2.logInfo(TAG, StringDecoder.decode(""));
            // The ready flag is set before showClickEyeView, so the manager records readiness even
            // when that method returns early.
            ClickEyeManager.getInstance().setReadyToShow(true);
            showClickEyeView(ad);
        }

        @Override
        public void onSplashClickEyeClose() {
            AdLogger2.logInfo(TAG, StringDecoder.decode(""));
            ClickEyeManager clickEyeManager = ClickEyeManager.getInstance();
            // 判断当前是否显示中
            boolean isShowing = clickEyeManager.isShowing();
            // 隐藏点睛控件
            clickEyeManager.hide();
        }

        @Override
        public void onSplashClickEyeClick() {
            AdLogger2.logInfo(TAG, StringDecoder.decode(""));
        }

        /**
         * 显示点睛view
         */
        private void showClickEyeView(CSJSplashAd ad) {
            // Stops if the activity has been reclaimed or the ad or group is missing.
            if (activityRef.get() == null || splashAd == null || splashGroup == null) {
                return;
            }
            // The container's click-eye flag controls whether anything is shown.
            if (!useClickEye) {
                return;
            }
            // Once the manager calls onShow, the SDK's own click-eye view is placed in
            // splashGroup, and then the manager's view is hidden.
            ClickEyeManager.getInstance().show(splashContainer, splashGroup, new ClickEyeManager.ShowCallback() {

                @Override
                public void onShow() {
                    // 添加新的点睛view
                    ad.showSplashClickEyeView(splashGroup);
                    ClickEyeManager.getInstance().hide();
                }

                @Override
                public void onProgress(int progress) {
                }
            });
        }

        /**
         * Does nothing if the activity has already been reclaimed.
         */
        private void finishActivity() {
            if (activityRef.get() == null) {
                return;
            }
            activityRef.get().finish();
        }
    }
}
