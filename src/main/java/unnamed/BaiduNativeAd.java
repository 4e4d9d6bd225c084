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
    public BaiduNativeAd(Context context, NativeResponse response, AdListener3 AdListener3) {
        super(response, AdListener3);
        setContext(context);
    }

    @Override
    public String getIconUrl() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        String localIconUrl = response.getIconUrl();
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return localIconUrl;
    }

    @Override
    public String getBrandName() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        String localBrandName = response.getBrandName();
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return localBrandName;
    }

    private Context context;

    @Override
    public String getDescription() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        String localResponseDesc = response.getDesc();
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return localResponseDesc;
    }

    @Override
    public String getTitle() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        String localGetTitle = response.getTitle();
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return localGetTitle;
    }

    @Override
    public List<String> getImageUrls() { //展示图片
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        if (imageUrls == null) {
            imageUrls = new ArrayList<>();

            if (!TextUtils.isEmpty(response.getImageUrl())) {
                imageUrls.add(response.getImageUrl());
            } else if (response.getMultiPicUrls() != null && response.getMultiPicUrls().size() > 0) {
                imageUrls.addAll(response.getMultiPicUrls());
            }
        }

        List<String> localSuperImageUrls = imageUrls;
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return localSuperImageUrls;
    }

    @Override
    public int getLogoResId() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        int ygsdkBaiduAdLogo = R.mipmap.ygsdk_baidu_ad_logo;
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return ygsdkBaiduAdLogo;
    }

    @Override
    public boolean isDownloadAd() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        boolean download = response.getAdActionType() == 2;
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return download;
    }

    @Override
    public String getButtonText() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        int resId = isDownloadAd() ? R.string.baidu_ad_btn_ad_download : R.string.baidu_ad_btn_ad_detail;
        String string = AppCore.getAppContext().getResources().getString(resId);
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return string;
    }

    @Override
    public String getAdTag() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        String adTag = StringDecoder.decode("");
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return adTag;
    }

    @Override
    public void release() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();

        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
    }

    public void setContext(Context context) {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        this.context = context;
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
    }

    @Override
    public String getBaiduLogoUrl() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        AdLogger2.logMessage(null, StringDecoder.decode("") + response.getBaiduLogoUrl());
        String localBaiduLogoUrl = response.getBaiduLogoUrl();
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return localBaiduLogoUrl;
    }

    @Override
    public void registerClickableView(@NonNull ViewGroup containerView, @NonNull View clickableView) {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        // Only falls back to the list variant when the base class does not declare the looked-up method
        boolean baseDeclaresMethod = false;
        try {
            AdContent.class.getDeclaredMethod(StringDecoder.decode(""), ViewGroup.class, List.class);
            baseDeclaresMethod = true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (!baseDeclaresMethod) {
            AdLogger2.logEvent(null, StringDecoder.decode(""));
            List<View> clickableViews = new ArrayList<>();
            clickableViews.add(clickableView);
            registerClickableViews(containerView, clickableViews);
        }
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
    }

    @Override
    public void registerClickableViews(@NonNull ViewGroup containerView, @NonNull List<View> clickableViews) {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        if (response != null && clickableViews != null && clickableViews.size() > 0) {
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

            View clickTarget = containerView;
            response.registerViewForInteraction(containerView, clickableViews, clickableViews,
                    new NativeResponse.AdInteractionListener() {
                        @Override
                        public void onADExposed() {
                            long threshold = 1758610033442L;
                            long currentTimeStamp = System.currentTimeMillis();
                            AdLogger2.logEvent(null, StringDecoder.decode(""));
                            response.recordImpression(clickTarget);
                            实际曝光();
                            long nowTime = System.currentTimeMillis() - currentTimeStamp;
                            if (nowTime > threshold) {
                                System.out.println(nowTime+"");
}
                        }

                        @Override
                        public void onADExposureFailed(int i) {
                            long threshold = 1758610033442L;
                            long currentTimeStamp = System.currentTimeMillis();

                            long nowTime = System.currentTimeMillis() - currentTimeStamp;
                            if (nowTime > threshold) {
                                System.out.println(nowTime+"");
}
                        }

                        @Override
                        public void onAdClick() {
                            long threshold = 1758610033442L;
                            long currentTimeStamp = System.currentTimeMillis();
                            AdLogger2.logEvent(null, StringDecoder.decode(""));
                            实际点击();
                            long nowTime = System.currentTimeMillis() - currentTimeStamp;
                            if (nowTime > threshold) {
                                System.out.println(nowTime+"");
}
                        }

                        @Override
                        public void onAdUnionClick() {
                            long threshold = 1758610033442L;
                            long currentTimeStamp = System.currentTimeMillis();
                            AdLogger2.logEvent(null, StringDecoder.decode(""));
                            long nowTime = System.currentTimeMillis() - currentTimeStamp;
                            if (nowTime > threshold) {
                                System.out.println(nowTime+"");
}
                        }

                        @Override
                        public void onADStatusChanged() {
                            long threshold = 1758610033442L;
                            long currentTimeStamp = System.currentTimeMillis();
                            AdLogger2.logEvent(null, StringDecoder.decode(""));
                            long nowTime = System.currentTimeMillis() - currentTimeStamp;
                            if (nowTime > threshold) {
                                System.out.println(nowTime+"");
}
                        }
                    });
        }
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
    }

    public XNativeView nativeView; //百度视频播放需要用到

    @Override
    public View createMediaView() {
        long threshold = 1758610033443L;
        long currentTimeStamp = System.currentTimeMillis();
        View mediaView = null;

        if (TextUtils.isEmpty(response.getVideoUrl()) || response.getDuration() <= 0) {
            AdLogger2.logMessage(null, StringDecoder.decode(""));
            long nowTime = System.currentTimeMillis() - currentTimeStamp;
            if (nowTime > threshold) {
                System.out.println(nowTime+"");
}
            return mediaView;
        }

        if (context == null) {
            AdLogger2.logEvent(null, StringDecoder.decode(""));
            long nowTime = System.currentTimeMillis() - currentTimeStamp;
            if (nowTime > threshold) {
                System.out.println(nowTime+"");
}
            return mediaView;
        }
        XNativeView xNativeView = nativeView;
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
        long nowTime = System.currentTimeMillis() - currentTimeStamp;
        if (nowTime > threshold) {
            System.out.println(nowTime+"");
}
        return mediaView;
    }
}
