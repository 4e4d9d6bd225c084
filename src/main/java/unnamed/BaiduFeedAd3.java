/*
 * Loads one feed ad for a configured position through the Baidu mobile ads SDK, reports its bid
 * price, wraps it for display, and shows it later. loadAd sizes the request from the container
 * width and sets the app SID. The SDK listener then keeps the first returned NativeResponse, calls
 * reportBidPrice, builds a BaiduNativeAd into adContent and calls onLoadSuccess. On an empty list,
 * a failure or no fill, the listener reports error code -1 and sets isFinished. showAd uses
 * adContent only after a successful load, and the static helpers read or write this loader's
 * fields on behalf of the anonymous listener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.baidu.mobads.sdk.api.XAdNativeResponse;
import com.blankj.utilcode.util.ReflectUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

public class BaiduFeedAd3 extends BiddingAdLoader {
    /** 百度广告管理器 */
    private BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad builds a wrapper; while it is null, showAd skips the Activity
     * binding and callback setup.
     */
    private AdContent adContent;

    /**
     * Sets the inherited isFinished flag after onNoAd has reported its error; retryFallback and
     * fallbackLoad do the same for the failure and empty-list paths.
     */
    public static void triggerFallback(BaiduFeedAd3 receiver) {
        receiver.isFinished = true;
    }

    public static AdListener3 getListener(BaiduFeedAd3 receiver) {
        AdListener3 out = receiver.adListener;
        return out;
    }

    public static NativeResponse setNativeResponse(BaiduFeedAd3 receiver, NativeResponse response) {
        receiver.nativeResponse = response;
        return response;
    }

    public static void retryFallback(BaiduFeedAd3 receiver) {
        receiver.isFinished = true;
    }

    public static AdContent setAdWrapper(BaiduFeedAd3 receiver, AdContent content) {
        receiver.adContent = content;
        return content;
    }

    public static String getMessage(BaiduFeedAd3 receiver) {
        String out;
        out = receiver.TAG;
        return out;
    }

    public static Context getContext(BaiduFeedAd3 receiver) {
        Context out = receiver.context;
        return out;
    }

    /**
     * Always reports code -1, so the SDK's own error code reaches the base class only inside the
     * message text built in onNativeFail and onNoAd.
     */
    public static void applyMessage(BaiduFeedAd3 receiver, String message) {
        receiver.reportError(-1, message);
    }

    public static String getMessageText(BaiduFeedAd3 receiver) {
        String out;
        out = receiver.TAG;
        return out;
    }

    public static AdContent assignAdWrapper(BaiduFeedAd3 receiver, AdContent content) {
        receiver.adContent = content;
        return content;
    }

    public static AdListener3 readListener(BaiduFeedAd3 receiver) {
        AdListener3 out = receiver.adListener;
        return out;
    }

    public static void fallbackLoad(BaiduFeedAd3 receiver) {
        receiver.isFinished = true;
    }

    public static AdListener3 checkListener(BaiduFeedAd3 receiver) {
        AdListener3 out = receiver.adListener;
        return out;
    }

    public static String getMessageValue(BaiduFeedAd3 receiver) {
        String out;
        out = receiver.TAG;
        return out;
    }

    public static AdListener3 getListenerRef(BaiduFeedAd3 receiver) {
        AdListener3 out = receiver.adListener;
        return out;
    }

    public static String getMessageAlt(BaiduFeedAd3 receiver) {
        String out;
        out = receiver.TAG;
        return out;
    }

    public static String getMessageBase(BaiduFeedAd3 receiver) {
        String out;
        out = receiver.TAG;
        return out;
    }

    public static String getMessageX(BaiduFeedAd3 receiver) {
        String out;
        out = receiver.TAG;
        return out;
    }

    public static String getMessageY(BaiduFeedAd3 receiver) {
        String out;
        out = receiver.TAG;
        return out;
    }

    public static NativeResponse getNativeResponse(BaiduFeedAd3 receiver) {
        NativeResponse out = receiver.nativeResponse;
        return out;
    }

    public static String getMessageZ(BaiduFeedAd3 receiver) {
        String out;
        out = receiver.TAG;
        return out;
    }

    public static void applyFailMessage(BaiduFeedAd3 receiver, String message) {
        receiver.reportError(-1, message);
    }

    public static void applyNoAdMessage(BaiduFeedAd3 receiver, String message) {
        receiver.reportError(-1, message);
    }

    /** 百度原生广告 */
    private NativeResponse nativeResponse;

    /**
     * 构造函数
     * 初始化并创建百度广告管理器
     */
    public BaiduFeedAd3(Context context, AdConfig config, PositionConfigBean.PositionConfigItem positionConfigItem, AdListener3 listener, AdContainer container, String extraParam) {
        // nativeManager is assigned only here, from the positionId the base class holds once super
        // has run, so one loader instance always requests the same position.
        super(context, config, positionConfigItem, listener, container, extraParam);
        // 创建百度广告管理器，用于管理和请求百度广告
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    /**
     * 获取广告实例
     * 返回当前加载的百度原生广告对象
     */
    @Override
    public Object getAdInstance() {
        // Null until onNativeLoad receives a non-empty list, and nothing in this class clears it
        // afterwards.
        NativeResponse out = nativeResponse;
        return out;
    }

    /**
     * 判断是否支持竞价模式
     */
    @Override
    public boolean isBiddingSupported() {
        // The bidding decision comes from the base class; this class only supplies the price,
        // through reportBidPrice during load.
        boolean out = super.isBiddingSupported();
        return out;
    }

    /**
     * 展示广告
     * 如果广告包装类为视频类型，传入当前 Activity
     * 同时给广告设置回调
     */
    @Override
    public void showAd(Activity activity) {
        AdContent k = adContent;
        if(k != null) {
            // Both load branches build a BaiduNativeAd, so a wrapper created by this class
            // receives the Activity here before its callback is set.
            if (k instanceof BaiduNativeAd) {
                // 视频广告需要绑定当前 Activity
                ((BaiduNativeAd) k).setContext(activity);
            }
            // Show events go to adListener through AdCallbackTask; this onAdShowed override only
            // calls super and adds no behaviour of its own.
            adContent.setCallback(new AdCallbackTask(adListener, null){
                @Override
                public void onAdShowed() {
                    super.onAdShowed();
                }
            });
        }
        // Runs whether or not a wrapper exists, so the base class records the show even when no ad
        // was loaded.
        markShown();
    }

    /**
     * 获取底层原生广告对象
     * 使用反射读取原生广告的内部字段
     */
    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reads an internal field of the SDK response by name through ReflectUtils; any reflection
        // failure propagates to the caller as the declared Throwable.
        Object out = ReflectUtils.reflect(nativeResponse).field(StringDecoder.decode("")).get();
        return out;
    }

    /**
     * 请求广告主函数
     * 构建请求参数，设置宽度，设置加载监听回调
     */
    @Override
    public void loadAd() {
        // 1. 构造广告请求参数
        RequestParameters.Builder builder = createRequestParametersBuilder();
        // Stays 0 when the container or its view is missing, or when the view has not been laid
        // out yet, because getWidth returns 0 before layout.
        int adContainerWidth = 0;
        // 2. 获取广告容器宽度
        AdContainer ad = adContainer;
        // For example, a laid-out container 720 px wide gives builder.setWidth(720), while a width
        // of 0 leaves the builder's default width in place.
        if (ad != null) {
            ViewGroup mAdViewContainer = ad.getAdContainer();
            if (mAdViewContainer != null) {
                adContainerWidth = mAdViewContainer.getWidth();
            }
        }
        // 3. 如果获取到了宽度，就赋予给百度广告请求参数
        if (adContainerWidth > 0)
            builder.setWidth(adContainerWidth);
        // 4.在加载信息流广告前设置AppSid
        nativeManager.setAppSid(AppCore.getInstance().getBaiduAppSid());
        // This listener is the only place where nativeResponse and adContent are filled, and its
        // callbacks run after the request is issued.
        nativeManager.loadFeedAd(builder.build(), new BaiduNativeManager.FeedAdListener() {
                /**
                 * 广告数据加载成功
                 * @param nativeResponses   广告数据
                 */
                @Override
                public void onNativeLoad(List<NativeResponse> nativeResponses) {
                    AdLogger2.logI(BaiduFeedAd3.getMessage(BaiduFeedAd3.this), StringDecoder.decode(""));
                    // Only the first response is used and the rest of the list is dropped; a null
                    // or empty list counts as a failure with code -1, not a success.
                    if (nativeResponses != null && nativeResponses.size() != 0) {
                        setNativeResponse(BaiduFeedAd3.this, nativeResponses.get(0));
                        // The price and ECPM level are reported before the wrapper exists and
                        // before onLoadSuccess, so bidding receives the price first.
                        reportBidPrice(BaiduFeedAd3.getNativeResponse(BaiduFeedAd3.this).getPECPM(), BaiduFeedAd3.getNativeResponse(BaiduFeedAd3.this).getECPMLevel());
                        // Style type 37 takes the branch that also preloads video material; every
                        // other style gets the same wrapper without preloading.
                        if (BaiduFeedAd3.getNativeResponse(BaiduFeedAd3.this).getStyleType() == 37) {
                            // 展示信息流视频样式
                            AdLogger2.logI(BaiduFeedAd3.getMessageX(BaiduFeedAd3.this), StringDecoder.decode(""));
                            // Both branches build the same BaiduNativeAd from the context, the
                            // stored response and adListener; they differ only in the preload
                            // step.
                            assignAdWrapper(BaiduFeedAd3.this, new BaiduNativeAd(BaiduFeedAd3.getContext(BaiduFeedAd3.this), BaiduFeedAd3.getNativeResponse(BaiduFeedAd3.this), BaiduFeedAd3.getListenerRef(BaiduFeedAd3.this)));
                            // 预加载视频素材
                            ((XAdNativeResponse) BaiduFeedAd3.getNativeResponse(BaiduFeedAd3.this)).preloadVideoMaterial();
                        } else { // 展示信息流图片样式
                            AdLogger2.logI(BaiduFeedAd3.getMessageBase(BaiduFeedAd3.this), StringDecoder.decode(""));
                            setAdWrapper(BaiduFeedAd3.this, new BaiduNativeAd(BaiduFeedAd3.getContext(BaiduFeedAd3.this), BaiduFeedAd3.getNativeResponse(BaiduFeedAd3.this), readListener(BaiduFeedAd3.this)));
                        }
                        // Called only after nativeResponse and adContent are both set, so
                        // getAdInstance and showAd see the new ad.
                        BaiduFeedAd3.this.onLoadSuccess();
                    } else {
                        applyMessage(BaiduFeedAd3.this, StringDecoder.decode(""));
                        fallbackLoad(BaiduFeedAd3.this);
                    }
                }

                /**
                 * 广告数据加载失败回调
                 * @param errorCode     错误码
                 * @param message       错误信息
                 */
                @Override
                public void onNativeFail(int errorCode, String message, NativeResponse nativeResponse) {
                    // The SDK error code and message are joined into one string, which is logged
                    // and then passed on as the error message under code -1.
                    String str = errorCode + StringDecoder.decode("") + message;
                    AdLogger2.logE(BaiduFeedAd3.getMessageValue(BaiduFeedAd3.this), StringDecoder.decode("") + str);
                    applyFailMessage(BaiduFeedAd3.this, str);
                    // This is the same finishing step as onNoAd and the empty-list case: report
                    // the error, then set isFinished.
                    retryFallback(BaiduFeedAd3.this);
                }

                /**
                 * 没有广告填充回调
                 * @param errorCode     错误码
                 * @param message       错误信息
                 */
                @Override
                public void onNoAd(int errorCode, String message, NativeResponse nativeResponse) {
                    String str = errorCode + StringDecoder.decode("") + message;
                    AdLogger2.logE(BaiduFeedAd3.getMessageY(BaiduFeedAd3.this), StringDecoder.decode("") + str);
                    applyNoAdMessage(BaiduFeedAd3.this, str);
                    triggerFallback(BaiduFeedAd3.this);
                }

                /**
                 * 视频素材下载失败
                 */
                @Override
                public void onVideoDownloadFailed() {
                    // The video download result is only logged; no field or load state changes
                    // here.
                    AdLogger2.logI(BaiduFeedAd3.getMessageZ(BaiduFeedAd3.this), StringDecoder.decode(""));
                }

                /**
                 * 视频素材下载成功
                 */
                @Override
                public void onVideoDownloadSuccess() {
                    AdLogger2.logI(BaiduFeedAd3.getMessageText(BaiduFeedAd3.this), StringDecoder.decode(""));
                }

                /**
                 * 广告落地页关闭回调
                 */
                @Override
                public void onLpClosed() {
                    // Closing the landing page is only logged and does not touch the loader's
                    // state.
                    AdLogger2.logI(BaiduFeedAd3.getMessageAlt(BaiduFeedAd3.this), StringDecoder.decode(""));
                }
            }
        );
    }

    /**
     * 获取广告源类型：信息流（FEED）
     */
        public AdSourceType getAdSourceType() {
        // Returns FEED whatever the style type, so video and image responses report the same
        // source type.
        AdSourceType out = AdSourceType.FEED;
        return out;
    }
}
