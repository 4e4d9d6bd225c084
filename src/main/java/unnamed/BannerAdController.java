/*
 * Wraps an SDK UnifiedBannerView as one ad source on top of BaseRewardVideoAdapter. loadAd builds
 * the view with an inline listener, sets its refresh interval and starts loading, and showAd later
 * attaches the view to the container. The listener reports price and extras and forwards receive,
 * exposure, click and close events to the single adListener field, using two atomic counters so
 * receive and exposure are acted on once and the loadFailed flag so a no-ad error is handled once.
 * dispatchLoad and onLoadComplete send bidding loss and win notifications, and destroy releases
 * the view.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.blankj.utilcode.util.ReflectUtils;
import com.qq.e.ads.banner2.UnifiedBannerADListener;
import com.qq.e.ads.banner2.UnifiedBannerView;
import com.qq.e.comm.util.AdError;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;

import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;

public class BannerAdController extends BaseRewardVideoAdapter {
    /**
     * Returns adListener; every AdListener3 accessor below, whatever its name, returns this same
     * field.
     */
    public static AdListener3 getExposeCallbackHolder(BannerAdController obj) {
        AdListener3 adListener = obj.adListener;
    	return adListener;
    }

    /**
     * Returns the tag field; every String accessor in this class returns tag as well.
     */
    public static String getPosId(BannerAdController obj) {
        String s = obj.tag;
    	return s;
    }

    public static String getTag(BannerAdController obj) {
        String s = obj.tag;
    	return s;
    }

    /**
     * Returns the counter that onADReceive increments.
     */
    public static AtomicInteger getExposureCounter(BannerAdController obj) {
        AtomicInteger n = obj.exposureCount;
    	return n;
    }

    public static AdListener3 getAdCallback(BannerAdController obj) {
        AdListener3 adListener = obj.adListener;
    	return adListener;
    }

    public static AdListener3 getCloseCallback(BannerAdController obj) {
        AdListener3 adListener = obj.adListener;
    	return adListener;
    }

    /**
     * Passes the message straight to onLoadFailed; nothing is stored.
     */
    public static void setErrorMessage(BannerAdController obj, String s) {
        obj.onLoadFailed(s);
    }

    public static AdListener3 getLoadCallback(BannerAdController obj) {
        AdListener3 adListener = obj.adListener;
    	return adListener;
    }

    public static AdListener3 getExposeCallback(BannerAdController obj) {
        AdListener3 adListener = obj.adListener;
    	return adListener;
    }

    public static UnifiedBannerView getBannerView(BannerAdController obj) {
        UnifiedBannerView bannerView = obj.bannerView;
    	return bannerView;
    }

    public static AdListener3 getClickCallback(BannerAdController obj) {
        AdListener3 adListener = obj.adListener;
    	return adListener;
    }

    public static void resetState(BannerAdController obj) {
        obj.clearState();
    }

    public static String getLeftAppTag(BannerAdController obj) {
        String s = obj.tag;
    	return s;
    }

    public static String getReceiveTagHolder(BannerAdController obj) {
        String s = obj.tag;
    	return s;
    }

    public static AdListener3 getCloseListener(BannerAdController obj) {
        AdListener3 adListener = obj.adListener;
    	return adListener;
    }

    /**
     * Writes loadFailed and returns the value written, like an assignment expression.
     */
    public static boolean setLoadFailed(BannerAdController obj, boolean b) {
        obj.loadFailed = b;
    	return b;
    }

    public static boolean isLoadFailed(BannerAdController obj) {
        boolean b = obj.loadFailed;
    	return b;
    }

    /**
     * Returns the counter that onADExposure increments.
     */
    public static AtomicInteger getReceiveCounter(BannerAdController obj) {
        AtomicInteger n = obj.receiveCount;
    	return n;
    }

    public static AdListener3 getReceiveCallback(BannerAdController obj) {
        AdListener3 adListener = obj.adListener;
    	return adListener;
    }

    public static String getReceiveTag(BannerAdController obj) {
        String s = obj.tag;
    	return s;
    }

 
    // 加载失败是否已处理
    private boolean loadFailed;

    /**
     * Counts onADReceive calls; only the first call reports price and signals load success.
     */
    private final AtomicInteger exposureCount = new AtomicInteger(0);
    /**
     * Counts onADExposure calls; only the first call forwards the exposure to the listener.
     */
    private final AtomicInteger receiveCount = new AtomicInteger(0);

    // 横幅广告视图实例
    private UnifiedBannerView bannerView;

    /**
     * Returns true unconditionally; no state is consulted.
     */
    public boolean canShowFallback() {
        boolean result = true;
        return result;
    }

    /**
     * Passes every argument unchanged to the base constructor; the banner view is only created
     * later, in loadAd.
     */
    public BannerAdController(Context context, AdConfig config, PositionConfigBean.PositionConfigItem positionConfig, AdListener3 adListener, AdContainer container, String str) {
        super(context, config, positionConfig, adListener, container, str);
    }

    @Override
    public void showAd(Activity activity) {
        // Does nothing until loadAd has created bannerView and a container with a view is present.
        if (bannerView != null && adContainer != null && adContainer.getContainerView() != null) {
            // 仅在横幅视图尚未挂到父布局时添加
            if(bannerView.getParent()==null){
                adContainer.getContainerView().addView(bannerView);
                // Hands ViewHelper the container, the banner and this::destroy, tying the banner's
                // cleanup to that helper.
                ViewHelper.attachView(adContainer.getContainerView(), bannerView, this::destroy);
            }
        }
    }

    @Override
    public void loadAd() {
        // 没有可用的 Activity 时直接报错返回
        if (this.getActivity() == null) {
            // The same decoded message is logged, passed to onLoadFailed and shown in the toast.
            String errorMsg = StringDecoder.decode("");
            AdLogger2.log(tag, errorMsg);
            // State is cleared before onLoadFailed is called, the same order onNoAD uses.
            clearState();
            onLoadFailed(errorMsg);
            // The toast only appears when AppCore enables it and combines the position name with
            // the error message.
            if (AppCore.getInstance().isToastEnabled()) {
                Toast.makeText(context, StringDecoder.decode("") + getPositionName() + " " + errorMsg, Toast.LENGTH_SHORT).show();
            }
            return;
        }

        // The listener is created before bannerView, yet its callbacks read bannerView through
        // getBannerView, so they depend on the view being assigned below before loadAD is called.
        UnifiedBannerADListener bannerADListener = new UnifiedBannerADListener() {
            @Override
            public void onADReceive() {
                // Example: the first receive makes count 1 and continues; a second makes it 2, is
                // logged and returns without reporting price again.
                int count = getExposureCounter(BannerAdController.this).incrementAndGet();
                AdLogger2.log(getReceiveTag(BannerAdController.this),
                        StringDecoder.decode("")+count+StringDecoder.decode("")+getBannerView(BannerAdController.this).getECPM()+StringDecoder.decode("")+getBannerView(BannerAdController.this).getECPMLevel());
                if (count > 1) {
                    return;
                }
                // Price and price level are the view's eCPM values at the moment of the first
                // receive.
                reportPrice( getBannerView(BannerAdController.this).getECPM(), getBannerView(BannerAdController.this).getECPMLevel());

                // 广告扩展参数
                setLocalExtras(getBannerView(BannerAdController.this).getExtraInfo());
                // 调用成功回调
                if (getLoadCallback(BannerAdController.this) != null) {
                    // Reached only when adListener is non-null.
                    onLoadSuccess();
                }
            }

            @Override
            public void onADExposure() {
                // Same once-only pattern as onADReceive, using the other counter.
                int count = getReceiveCounter(BannerAdController.this).incrementAndGet();
                AdLogger2.log(getPosId(BannerAdController.this), StringDecoder.decode("")+count);
                if (count > 1) {
                    return;
                }
                // 调用曝光回调
                if (getClickCallback(BannerAdController.this) != null) {
                    // The null check and the call read the same adListener field through
                    // differently named accessors.
                    getExposeCallback(BannerAdController.this).onAdExposure();
                }
            }

            @Override
            public void onADClosed() {
                AdLogger2.log(getLeftAppTag(BannerAdController.this), StringDecoder.decode(""));
                if (getCloseListener(BannerAdController.this) != null) {
                    // Close events are not counted, so each close reaches the listener.
                    getCloseCallback(BannerAdController.this).onAdClosed();
                }
            }

            @Override
            public void onADClicked() {
                AdLogger2.log(getTag(BannerAdController.this), StringDecoder.decode(""));
                if (getExposeCallbackHolder(BannerAdController.this) != null) {
                    // Clicks are forwarded every time, with no counter.
                    getReceiveCallback(BannerAdController.this).onAdClicked();
                }
            }

            @Override
            public void onADLeftApplication() {
                // 离开应用事件不做处理
            }

            @Override
            public void onNoAD(AdError error) {
                AdLogger2.log(getReceiveTagHolder(BannerAdController.this), StringDecoder.decode("")+error.getErrorCode());
                // Once a failure has been handled, later no-ad callbacks are only logged.
                if (isLoadFailed(BannerAdController.this)) {
                    return;
                }
                // Reports the bid result for this no-ad case before state is cleared and the
                // failure is raised.
                reportBidResult("", 0, 3);
                // 清理状态
                resetState(BannerAdController.this);
                // 设置错误信息
                String errorMsg = error.getErrorCode() + StringDecoder.decode("") + error.getErrorMsg();
                // The message joins the SDK error code and error text before going to
                // onLoadFailed.
                setErrorMessage(BannerAdController.this, errorMsg);
                // 标记为失败
                setLoadFailed(BannerAdController.this, true);
            }
        };

        Activity activity = this.getActivity();
        // With no bid token the plain constructor is used; otherwise the token goes to the bidding
        // constructor along with a null argument.
        if (TextUtils.isEmpty(bidToken)) {
            bannerView = new UnifiedBannerView(activity, placementId, bannerADListener);
        } else {
            bannerView = new UnifiedBannerView(activity, placementId, bannerADListener, null, bidToken);
        }

        // 设置刷新时间
        if (AppCore.getInstance() != null) {
            // Example: an interval of -5 becomes 0 after the clamp below, while 30 passes through
            // unchanged.
            int refreshTime = AppCore.getInstance().getRefreshInterval();
            AdLogger2.log(tag, StringDecoder.decode("")+refreshTime);
            // 确保刷新时间有效
            bannerView.setRefresh(Math.max(refreshTime, 0));
        } else {
            // Without an AppCore instance the refresh is set to 0.
            bannerView.setRefresh(0);
        }

        // 加载广告
        bannerView.loadAD();
    }

    @Override
    public void dispatchLoad(String s, int i) {
        // A loss notification is only sent once loadAd has created the view.
        if (bannerView != null) {
            AdLogger2.logWarn(tag, StringDecoder.decode("")+getPriority()+StringDecoder.decode("")+placementId+StringDecoder.decode("")+s+StringDecoder.decode("")+i);
            int i2 = 1;
            // Arguments are reordered for the SDK: i first, the constant 1 second and s last.
            bannerView.sendLossNotification(i, i2, s);
        }
    }

    @Override
    public Object getRawInfo() throws Throwable {
        // Returns the JSONObject found by readExtraInfo, or null when any step of that walk finds
        // nothing.
        Object result = readExtraInfo();
        return result;
    }

    @Override
    public void onLoadComplete() {
        if (bannerView != null) {
            // Skipped when no view has been created.
            bannerView.sendWinNotification(winPrice);
        }
    }

    @Override
    public void destroy() {
        // The base class cleans up first, then the SDK view is destroyed.
        super.destroy();
        AdLogger2.log(null, StringDecoder.decode(""));
        if (bannerView != null) {
            bannerView.destroy();
        }
    }

    /**
     * Walks four fields by reflection: an array of views on bannerView, a field of its first view,
     * a field of that object and finally a JSONObject. A null or empty step returns null, while a
     * missing field or a type mismatch throws out of the method.
     */
    public JSONObject readExtraInfo() throws Throwable {
        // 通过反射逐层读取 SDK 内部的扩展数据
        View[] views = ReflectUtils.reflect(bannerView).field(StringDecoder.decode("")).get();
        // Only the first element of the array is inspected.
        if (views == null || views.length == 0) {
            return null;
        }
        View view = views[0];
        if (view == null) {
            return null;
        }
        Object innerView = ReflectUtils.reflect(view).field(StringDecoder.decode("")).get();
        if (innerView == null) {
            return null;
        }
        Object innerAd = ReflectUtils.reflect(innerView).field(StringDecoder.decode("")).get();
        if (innerAd == null) {
            return null;
        }
        JSONObject extraInfo = ReflectUtils.reflect(innerAd).field(StringDecoder.decode("")).get();
        return extraInfo;
    }
}
