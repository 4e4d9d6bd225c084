/*
 * Adapts a Baidu NativeResponse to the AdContent interface. The text and image getters read
 * straight from the response. registerClickableViews hands the views to the SDK and forwards its
 * exposure and click callbacks to 实际曝光() and 实际点击(). The Context passed to the constructor is kept
 * only for createMediaView, which builds one XNativeView for video ads on first use. Image URLs
 * and the media view are both computed lazily and cached on the instance, so repeated calls return
 * the same list and the same view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.baidu.mobads.sdk.api.NativeResponse;
import com.baidu.mobads.sdk.api.XNativeView;
import com.talratra.guang.adsource.baidusource.R;

import java.util.ArrayList;
import java.util.List;

public class BaiduNativeAd extends AdContent<NativeResponse> {
    /**
     * The context is stored through setContext so createMediaView has something to build the video
     * view with; a null context makes that method return null.
     */
    public BaiduNativeAd(Context context, NativeResponse response, AdListener3 AdListener3) {
        super(response, AdListener3);
        setContext(context);
    }

    @Override
    public String getIconUrl() {
        String localIconUrl = response.getIconUrl();
        return localIconUrl;
    }

    @Override
    public String getBrandName() {
        String localBrandName = response.getBrandName();
        return localBrandName;
    }

    /**
     * Set from the constructor and read only by createMediaView; it may be null.
     */
    private Context context;

    @Override
    public String getDescription() {
        String localResponseDesc = response.getDesc();
        return localResponseDesc;
    }

    @Override
    public String getTitle() {
        String localGetTitle = response.getTitle();
        return localGetTitle;
    }

    @Override
    public List<String> getImageUrls() { //展示图片
        // Built once and cached: a single image URL wins, and the multi-picture list is used only
        // when that URL is empty. If neither is present the cached list stays empty, and later
        // calls return it as is rather than rechecking the response.
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();

            if (!TextUtils.isEmpty(response.getImageUrl())) {
                imageUrls.add(response.getImageUrl());
            } else if (response.getMultiPicUrls() != null && response.getMultiPicUrls().size() > 0) {
                imageUrls.addAll(response.getMultiPicUrls());
            }
        }

        List<String> localSuperImageUrls = imageUrls;
        return localSuperImageUrls;
    }

    @Override
    public int getLogoResId() {
        int ygsdkBaiduAdLogo = R.mipmap.ygsdk_baidu_ad_logo;
        return ygsdkBaiduAdLogo;
    }

    @Override
    public boolean isDownloadAd() {
        // Any action type other than 2 counts as not a download, which also picks the detail label
        // in getButtonText.
        boolean download = response.getAdActionType() == 2;
        return download;
    }

    @Override
    public String getButtonText() {
        int resId = isDownloadAd() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        // Resolves the label through AppCore's application context, so it does not depend on the
        // context field set in the constructor.
        String string = AppCore.getAppContext().getResources().getString(resId);
        return string;
    }

    @Override
    public String getAdTag() {
        String adTag = StringDecoder.decode("");
        return adTag;
    }

    @Override
    public void release() {
    }

    public void setContext(Context context) {
        this.context = context;
    }

    @Override
    public String getBaiduLogoUrl() {
        AdLogger2.logMessage(null, StringDecoder.decode("") + response.getBaiduLogoUrl());
        String localBaiduLogoUrl = response.getBaiduLogoUrl();
        return localBaiduLogoUrl;
    }

    @Override
    public void registerClickableView(@NonNull ViewGroup containerView, @NonNull View clickableView) {
        // Only falls back to the list variant when the base class does not declare the looked-up method
        boolean baseDeclaresMethod = false;
        // The looked-up name comes from StringDecoder. When AdContent declares that method with
        // ViewGroup and List parameters, this method registers nothing. When it does not, the
        // exception is printed and swallowed.
        try {
            AdContent.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            baseDeclaresMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!baseDeclaresMethod) {
            AdLogger2.logEvent(null, StringDecoder.decode(""));
            // Wraps the single view in a one-element list so the list variant does the SDK
            // registration.
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(clickableView);
            registerClickableViews(containerView, clickableViews);
        }
    }

    @Override
    public void registerClickableViews(@NonNull ViewGroup containerView, @NonNull List<View> clickableViews) {
        // Nothing is registered when the response is null or the list is empty.
        if (response != null && clickableViews != null && clickableViews.size() > 0) {
            // With no container, the first clickable view is used if it is itself a ViewGroup,
            // otherwise its parent; if it has no parent the container stays null.
            if(containerView == null){
                View v = clickableViews.get(0);
                if(v instanceof ViewGroup){
                    containerView = (ViewGroup) v;
                }else if(v.getParent() != null){
                    containerView = (ViewGroup) v.getParent();
                }else{
                    containerView = null;
                }
            }

            // containerView is reassigned above, so it is not effectively final; this copy lets
            // the anonymous listener capture it for recordImpression.
            View clickTarget = containerView;
            // The same list is passed both as the clickable views and as the second list argument.
            response.registerViewForInteraction(containerView, clickableViews, clickableViews,
                    new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onADExposed() {
                            AdLogger2.logEvent(null, StringDecoder.decode(""));
                            // The impression is recorded against the resolved container before
                            // 实际曝光() is called.
                            response.recordImpression(clickTarget);
                            实际曝光();
                        }

                        @Override
                        public void onADExposureFailed(int i) {
                        }

                        @Override
                        public void onAdClick() {
                            AdLogger2.logEvent(null, StringDecoder.decode(""));
                            // Only SDK clicks reach 实际点击(); the union-click and status-change
                            // callbacks just log, and exposure failures are ignored.
                            实际点击();
                        }

                        @Override
                        public void onAdUnionClick() {
                            AdLogger2.logEvent(null, StringDecoder.decode(""));
                        }

                        @Override
                        public void onADStatusChanged() {
                            AdLogger2.logEvent(null, StringDecoder.decode(""));
                        }
                    });
        }
    }

    /**
     * Holds the view createMediaView built, or null before that method's first successful call.
     */
    public XNativeView nativeView; //百度视频播放需要用到

    @Override
    public View createMediaView() {
        View mediaView = null;

        // Returns null for non-video ads: an empty video URL or a duration of zero or less both
        // count as no video.
        if (TextUtils.isEmpty(response.getVideoUrl()) || response.getDuration() <= 0) {
            AdLogger2.logMessage(null, StringDecoder.decode(""));
            return mediaView;
        }

        // Without the constructor's context no view can be created, so null is returned here as
        // well.
        if (context == null) {
            AdLogger2.logEvent(null, StringDecoder.decode(""));
            return mediaView;
        }
        XNativeView xNativeView = nativeView;
        // Styling, binding to the response and render() happen only on first creation; later calls
        // return the already rendered view unchanged.
        if (xNativeView == null) {
            xNativeView = new XNativeView(context);
            nativeView = xNativeView;
            xNativeView.setShowProgress(true);
            xNativeView.setProgressBarColor(Color.GRAY); //进度条颜色
            xNativeView.setProgressBackgroundColor(Color.BLACK); //进度条背景色
            xNativeView.setProgressHeightInDp(1); //进度条高度
            xNativeView.setNativeItem(response); //渲染数据对象
            xNativeView.render();
        }
        mediaView = xNativeView;
        return mediaView;
    }
}
