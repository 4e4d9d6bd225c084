/*
 * Loads and shows a Baidu template feed ad for one ad position through the BaiduNativeManager
 * built in the constructor. loadAd starts the request; on a non-empty result the first
 * ExpressResponse is stored, its price is reported, interaction, dislike and close listeners are
 * attached, and render is called, while failure, no-ad and render-fail paths report an error and
 * set isFinished. Load success is signalled only from the render-success callback, not when the
 * response arrives. showAd relies on a stored, still-available response and puts its view into the
 * container. The dislikeClosed flag is shared by the dislike and close callbacks so that only the
 * first of them forwards onAdClosed.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mobads.sdk.api.BaiduNativeManager;
import com.baidu.mobads.sdk.api.ExpressResponse;
import com.baidu.mobads.sdk.api.RequestParameters;
import com.blankj.utilcode.util.ReflectUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.talratra.guang.adcore.ad.data.PositionConfigBean;
import com.talratra.guang.adcore.global.AdSourceType;

import java.util.List;

/**
 * 百度feed模版流
 */
public class BaiduExpressFeedAd extends BiddingAdLoader {

    /**
     * Bound to this instance's positionId once in the constructor and reused for every loadAd
     * call.
     */
    private final BaiduNativeManager nativeManager;
    /**
     * Null until onNativeLoad receives a non-empty list; showAd, getAdInstance and getAdInfoSource
     * all read it.
     */
    private ExpressResponse expressResponse;
    /**
     * Responses whose getStyleType equals this value are shown at three quarters of the screen
     * width instead of full width.
     */
    private static final int EXPRESS_STYLE_TYPE = 41;
    /**
     * 是否关闭了
     */
    private boolean dislikeClosed = false;

    public BaiduExpressFeedAd(Context context, AdConfig adConfig, PositionConfigBean.PositionConfigItem positionConfigBean, AdListener3 adListener, AdContainer adContainer, String sourceId) {
        super(context, adConfig, positionConfigBean, adListener, adContainer, sourceId);
        // positionId is read after the super call, so the manager gets whatever value the parent
        // constructor left in that field.
        nativeManager = new BaiduNativeManager(context, positionId);
    }

    @Override
    public Object getAdInstance() {
        // Returns null if no load has delivered a response yet.
        return expressResponse;
    }

    @Override
    public boolean isBiddingSupported() {
        // Delegates unchanged, so bidding support is whatever the parent class decides.
        return super.isBiddingSupported();
    }


    @Override
    public void showAd(Activity activity) {
        // A missing response and one the SDK no longer marks available both end in the same -100
        // error, with nothing added to the container.
        if (expressResponse != null && expressResponse.isAdAvailable()) {

            View expressAdView = expressResponse.getExpressAdView();

            // The container view is fetched again on the add below; a null container or a null ad
            // view stops here with a -100 error.
            if (adContainer.getContainerView() == null || expressAdView == null) {
                reportError(-100, StringDecoder.decode(""));
                return;
            }

            ViewGroup.LayoutParams layoutParams;
            // Integer arithmetic multiplies before dividing: a 1080 px screen gives 1080*3/4 = 810
            // px, and 1081 gives 3243/4 = 810 after truncation; height wraps content in both
            // branches.
            if (expressResponse.getStyleType() == EXPRESS_STYLE_TYPE) {
                layoutParams = new ViewGroup.LayoutParams(ScreenUtils.getScreenWidth() * 3 / 4, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            // Gives the response the activity passed to showAd before its view is attached to the
            // container.
            expressResponse.bindInteractionActivity(activity);

            //将adView添加到容器中
            adContainer.getContainerView().addView(expressAdView, layoutParams);
        } else {
            reportError(-100, StringDecoder.decode(""));
        }
    }

    @Override
    public Object getAdInfoSource() throws Throwable {
        // Reads a field of the stored response by name through reflection; any failure propagates
        // through the throws clause to the caller.
        return ReflectUtils.reflect(expressResponse).field(StringDecoder.decode("")).get();
    }

    @Override
    public void loadAd() {
        // Builds request parameters from the parent's builder and sets the app SID from AppCore on
        // every call, before the express ad request goes out.
        RequestParameters requestParameters = createRequestParametersBuilder().build();
        nativeManager.setAppSid(AppCore.getInstance().getAppSid());
        nativeManager.loadExpressAd(requestParameters, new BaiduNativeManager.ExpressAdListener() {

            @Override
            public void onLpClosed() {
                // Landing page closed only produces a log line; no listener or state is touched.
                AdLogger2.logInfo(getPositionIdOnVideo(BaiduExpressFeedAd.this), StringDecoder.decode(""));
            }

            @Override
            public void onNativeFail(int reason, String errorMsg, ExpressResponse express) {
                // The error text is the numeric reason, a separator and the SDK message; it is
                // reported with code -1 and then isFinished is set.
                String s = reason + StringDecoder.decode("") + errorMsg;
                AdLogger2.logError(getPositionIdOnFailLoad(BaiduExpressFeedAd.this), StringDecoder.decode("") + s);
                setErrorOnFailAgain(BaiduExpressFeedAd.this, s);
                releaseHostAdAfterLoad(BaiduExpressFeedAd.this);
            }

            @Override
            public void onNativeLoad(List<ExpressResponse> resList) {
                // A response list has arrived, but success is not reported here; it waits for
                // onAdRenderSuccess.
                AdLogger2.logInfo(getPositionIdOnFail(BaiduExpressFeedAd.this), StringDecoder.decode(""));

                // A null or empty list counts as a failed load: an error is reported, isFinished
                // is set and no listeners are attached.
                if (resList == null || resList.size() == 0) {
                    setErrorOnLoad(BaiduExpressFeedAd.this, StringDecoder.decode(""));
                    releaseHostAdOnFail(BaiduExpressFeedAd.this);
                    return;
                }

                //顺利拿到模板广告的结果
                setExpressResponse(BaiduExpressFeedAd.this, resList.get(0));
                //顺便上报一个百度竞胜的价格
                reportBidPrice(getExpressResponse(BaiduExpressFeedAd.this).getPECPM(), getExpressResponse(BaiduExpressFeedAd.this).getECPMLevel());

                // The first response was just stored and its price reported; these listeners are
                // attached before render is called at the end of this method so render and later
                // user callbacks reach them.
                getExpressResponse(BaiduExpressFeedAd.this).setInteractionListener(new ExpressResponse.ExpressInteractionListener() {
                    @Override
                    public void onAdClick() {
                        AdLogger2.logError(getPositionIdOnAdClick(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                        // Checks that an ad listener exists before forwarding the click; both
                        // accessors return the same adListener field.
                        if (getAdListenerOnAdClick(BaiduExpressFeedAd.this) != null) {
                            getAdListenerOnAdClickSuccess(BaiduExpressFeedAd.this).onAdClicked();
                        }
                    }

                    @Override
                    public void onAdUnionClick() {
                        // Union click is logged only and not forwarded to the ad listener.
                        AdLogger2.logError(getPositionIdOnCloseHandle(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onAdExposed() {
                        AdLogger2.logError(getPositionIdOnDislikeItem(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                        // Exposure is forwarded to the ad listener only when one is set.
                        if (getAdListenerOnRenderSuccess(BaiduExpressFeedAd.this) != null) {
                            getAdListenerOnExpose(BaiduExpressFeedAd.this).onAdExposure();
                        }

                    }

                    /**
                     * fail callback if render fail
                     * @param adView     adView
                     * @param reason     reason
                     * @param errorCode  errorCode
                     */
                    @Override
                    public void onAdRenderFail(View adView, String reason, int errorCode) {
                        // A render failure reports code -1 with reason text and sets isFinished,
                        // so onLoadSuccess is never reached for this response.
                        String errorMessage = errorCode + StringDecoder.decode("") + reason;
                        AdLogger2.logError(getPositionIdOnRender(BaiduExpressFeedAd.this), StringDecoder.decode("") + errorMessage);
                        setErrorOnRender(BaiduExpressFeedAd.this, errorMessage);
                        releaseHostAd(BaiduExpressFeedAd.this);
                    }

                    /**
                     * Success callback if render success.
                     *
                     * @param adView     adView object
                     * @param widthDp    ad view width
                     * @param heightDp   ad view height
                     */
                    @Override
                    public void onAdRenderSuccess(View adView, float widthDp, float heightDp) {
                        // Logs the rendered size in dp before signalling success.
                        AdLogger2.logError(getPositionIdOnRenderSuccess(BaiduExpressFeedAd.this),
                                StringDecoder.decode("") + widthDp + StringDecoder.decode("") + heightDp);

                        // The only place in this class that signals load success, so a response
                        // that never renders never counts as loaded.
                        BaiduExpressFeedAd.this.onLoadSuccess();
                    }

                });

                // Dislike and close callbacks share the dislikeClosed flag below.
                getExpressResponse(BaiduExpressFeedAd.this).setAdDislikeListener(new ExpressResponse.ExpressDislikeListener() {
                    @Override
                    public void onDislikeWindowShow() {
                        // Showing the dislike window is only logged.
                        AdLogger2.logInfo(getPositionIdOnDislikeWindow(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                    }

                    @Override
                    public void onDislikeItemClick(String reason) {
                        AdLogger2.logInfo(getPositionId(BaiduExpressFeedAd.this), StringDecoder.decode("") + reason);

                        // Forwards onAdClosed only if a listener exists and no close was forwarded
                        // yet, then sets the flag so a later onAdClose is skipped.
                        if (getAdListenerOnRender(BaiduExpressFeedAd.this) != null && !isDislikeClosed(BaiduExpressFeedAd.this)) {
                            getAdListenerOnDislike(BaiduExpressFeedAd.this).onAdClosed();
                            setDislikeClosed(BaiduExpressFeedAd.this, true);
                        }
                    }

                    @Override
                    public void onDislikeWindowClose() {
                        // Closing the dislike window without picking a reason is only logged and
                        // does not count as an ad close.
                        AdLogger2.logInfo(getPositionIdOnDislikeClose(BaiduExpressFeedAd.this), StringDecoder.decode(""));
                    }
                });

                // Same guard as the dislike path: whichever of onDislikeItemClick and onAdClose
                // fires first notifies the listener, and the other is skipped because the flag
                // stays true.
                getExpressResponse(BaiduExpressFeedAd.this).setAdCloseListener(new ExpressResponse.ExpressCloseListener() {
                    @Override
                    public void onAdClose(ExpressResponse adView) {
                        AdLogger2.logInfo(getPositionIdOnAdExposed(BaiduExpressFeedAd.this), StringDecoder.decode(""));

                        if (getAdListenerOnDownload(BaiduExpressFeedAd.this) != null && !isDislikeClosed(BaiduExpressFeedAd.this)) {
                            getAdListenerOnClose(BaiduExpressFeedAd.this).onAdClosed();
                            setDislikeClosed(BaiduExpressFeedAd.this, true);
                        }
                    }
                });

                //开始调用render的方法来渲染广告的样式
                getExpressResponse(BaiduExpressFeedAd.this).render();

            }

            @Override
            public void onNoAd(int reason, String errorMsg, ExpressResponse expressResponse) {
                // No fill is handled like a load failure: reason and message are joined, reported
                // with code -1, and isFinished is set.
                String s = reason + StringDecoder.decode("") + errorMsg;
                AdLogger2.logError(getPositionIdOnNoAd(BaiduExpressFeedAd.this), StringDecoder.decode("") + s);
                setErrorOnNoAd(BaiduExpressFeedAd.this, s);
                releaseHostAdOnNoAd(BaiduExpressFeedAd.this);
            }


            /**
             * 视频下载成功回调
             */
            @Override
            public void onVideoDownloadSuccess() {
                // Video download success is only logged.
                AdLogger2.logInfo(getPositionIdOnDislikeShow(BaiduExpressFeedAd.this), StringDecoder.decode(""));
            }

            /**
             * 视频下载失败回调
             */
            @Override
            public void onVideoDownloadFailed() {
                // Video download failure is only logged and does not fail the load.
                AdLogger2.logInfo(getPositionIdOnDownload(BaiduExpressFeedAd.this), StringDecoder.decode(""));
            }


        });
    }

        /**
         * Reports this loader as a feed ad source.
         */
        public AdSourceType getAdSourceType() {
        return AdSourceType.FEED;
    }

    /**
     * Assigns the response field and returns the same value, giving the anonymous listeners inside
     * loadAd a way to store the response on this instance.
     */
    public static ExpressResponse setExpressResponse(BaiduExpressFeedAd baiduExpressFeedAd, ExpressResponse expressResponse) {
        baiduExpressFeedAd.expressResponse = expressResponse;
        return expressResponse;
    }

    /**
     * Read by the listeners in loadAd each time they need the stored response.
     */
    public static ExpressResponse getExpressResponse(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.expressResponse;
    }

    /**
     * This and the other getPositionId variants all return the same positionId field and serve
     * only to pick the log tag passed to AdLogger2.
     */
    public static String getPositionId(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    /**
     * Writes the shared close flag and returns the value written; the callbacks in loadAd only
     * ever pass true.
     */
    public static boolean setDislikeClosed(BaiduExpressFeedAd baiduExpressFeedAd, boolean dislikeClosed) {
        baiduExpressFeedAd.dislikeClosed = dislikeClosed;
        return dislikeClosed;
    }

    public static String getPositionIdOnFail(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static String getPositionIdOnNoAd(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    /**
     * This and the other getAdListener variants all return the same adListener field, so any of
     * them can be null-checked and another called.
     */
    public static AdListener3 getAdListenerOnAdClick(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static String getPositionIdOnCloseHandle(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static AdListener3 getAdListenerOnRenderSuccess(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static String getPositionIdOnVideo(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static String getPositionIdOnDislikeWindow(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static AdListener3 getAdListenerOnRenderFail(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static AdListener3 getAdListenerOnRender(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    /**
     * Read by both close paths in loadAd before forwarding onAdClosed.
     */
    public static boolean isDislikeClosed(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.dislikeClosed;
    }

    public static String getPositionIdOnDislikeClose(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static AdListener3 getAdListenerOnDislike(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static String getPositionIdOnDislikeShow(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    /**
     * This and the other setError variants all call reportError with code -1, while showAd uses
     * -100 for its own failures.
     */
    public static void setErrorOnFailAgain(BaiduExpressFeedAd baiduExpressFeedAd, String errorMessage) {
        baiduExpressFeedAd.reportError(-1, errorMessage);
    }

    /**
     * This and the other releaseHostAd variants only set the inherited isFinished flag to true;
     * none of them clears the stored response.
     */
    public static void releaseHostAdAfterLoad(BaiduExpressFeedAd baiduExpressFeedAd) {
        baiduExpressFeedAd.isFinished = true;
    }

    public static String getPositionIdOnRender(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static String getPositionIdOnRenderSuccess(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static void releaseHostAdOnFail(BaiduExpressFeedAd baiduExpressFeedAd) {
        baiduExpressFeedAd.isFinished = true;
    }

    public static AdListener3 getAdListenerOnExpose(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static String getPositionIdOnFailLoad(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    /**
     * Used when the SDK returns a null or empty response list.
     */
    public static void setErrorOnLoad(BaiduExpressFeedAd baiduExpressFeedAd, String error) {
        baiduExpressFeedAd.reportError(-1, error);
    }

    /**
     * Used from onNoAd.
     */
    public static void setErrorOnNoAd(BaiduExpressFeedAd baiduExpressFeedAd, String errorMessage) {
        baiduExpressFeedAd.reportError(-1, errorMessage);
    }

    public static AdListener3 getAdListenerOnClose(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static String getPositionIdOnAdExposed(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static String getPositionIdOnDownload(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static AdListener3 getAdListenerOnDownload(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static AdListener3 getAdListener(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static AdListener3 getAdListenerOnAdClickSuccess(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.adListener;
    }

    public static String getPositionIdOnAdClick(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    public static String getPositionIdOnDislikeItem(BaiduExpressFeedAd baiduExpressFeedAd) {
        return baiduExpressFeedAd.positionId;
    }

    /**
     * Used when the SDK reports a render failure.
     */
    public static void setErrorOnRender(BaiduExpressFeedAd baiduExpressFeedAd, String errorMessage) {
        baiduExpressFeedAd.reportError(-1, errorMessage);
    }

    public static void releaseHostAd(BaiduExpressFeedAd baiduExpressFeedAd) {
        baiduExpressFeedAd.isFinished = true;
    }

    /**
     * Used from onNoAd after its error has been reported.
     */
    public static void releaseHostAdOnNoAd(BaiduExpressFeedAd baiduExpressFeedAd) {
        baiduExpressFeedAd.isFinished = true;
    }
}
