/*
 * Renders a banner ad into a caller-supplied container, either as an image loaded through
 * Universal Image Loader or by hosting an ad view that already exists. bindData picks the path.
 * With no ad view it creates an ImageView, adds it to the container and loads the first image URL;
 * the finished bitmap is posted to the container, and showBitmap sets the container height from
 * the bitmap's aspect ratio. With an ad view it adds that view and, depending on videoMode,
 * registers a global-layout listener that resizes either the container or the media view once real
 * sizes are known. The counter and flag fields are shared across these callbacks so that loading
 * and deferred layout each run only once.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.talratra.guang.pack.view.RoundImageView;
import com.talratra.guang.pack.view.banner_render.ImageStyle;
import com.talratra.guang.pack.view.banner_render.VideoMode;
import com.talratra.guang.pack.view.media.MediaViewLayout;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class BannerImageRender extends BaseBannerRender {
    public static final String TAG = StringDecoder.decode("");
    /**
     * Value compared against imageStyle. With this style, tall images (width/height at or below
     * 0.8) get a 16:9 container height, and landscape videos keep their own ratio in
     * adjustContainerHeight.
     */
    public static final int DEFAULT_STYLE = 1;

    //全圆角
    private boolean isCircle;
    /**
     * A value of -1, set by the constructors that take no radius, or 0 means no uniform radius;
     * only a value above zero makes createImageView round the corners.
     */
    private int cornerRadius;
    /**
     * Only the four-corner constructor sets this. createImageView checks it after isCircle and
     * cornerRadius, and cornerRadius is -1 there, so the per-corner values apply.
     */
    private boolean useCustomCorners;
    private int cornerTopLeft;
    private int cornerTopRight;
    private int cornerBottomRight;
    private int cornerBottomLeft;

    /**
     * Parent that receives the image or ad view and whose height the layout code rewrites; every
     * bindData path returns early when it is null.
     */
    public ViewGroup container;
    private String imageUrl;

    @ImageStyle
    private int imageStyle = DEFAULT_STYLE;

    //0：按视频比例调整容器高度；1：调整媒体视图的宽高
    @VideoMode
    private int videoMode = 0;

    /**
     * Counts loadImage calls over the render's lifetime and is never reset, so only the first call
     * starts a download.
     */
    private int layoutDepth;

    /**
     * Makes sure showBitmap attaches at most one deferred layout listener, even if it runs again
     * while the container width is still zero.
     */
    private boolean layoutListenerAdded = false;

    /**
     * Incremented by the deferred layout listener; only the call that reads 0 re-runs showBitmap.
     */
    private final AtomicInteger pendingLayoutCount = new AtomicInteger(0);


    public BannerImageRender(ViewGroup container) {
        this(container, false);
    }

    public BannerImageRender(ViewGroup container, boolean isCircle) {
        // -1 as the radius means createImageView builds a plain ImageView unless isCircle is true.
        this(container, isCircle, -1);
    }

    public BannerImageRender(ViewGroup container, int cornerRadius) {
        this(container, false, cornerRadius);
    }

    public BannerImageRender(ViewGroup container, boolean isCircle, int cornerRadius) {
        this.container = container;
        this.isCircle = isCircle;
        this.cornerRadius = cornerRadius;
        this.layoutDepth=0;
    }


    public BannerImageRender(ViewGroup container, int leftTop, int rightTop, int rightBottom, int leftBottom) {
        this.container = container;
        this.isCircle = false;
        this.useCustomCorners = true;
        this.cornerRadius = -1;
        this.cornerTopLeft = leftTop;
        this.cornerTopRight = rightTop;
        this.cornerBottomRight = rightBottom;
        this.cornerBottomLeft = leftBottom;
        this.layoutDepth=0;
    }



    /**
     * Second and later calls, including the one made from onLoadingFailed, only log and return, so
     * a failed load is not fetched again by this path.
     */
    private void loadImage(SimpleImageLoadingListener callback) {
        layoutDepth++;
        AdLogger2.displayImage(TAG,StringDecoder.decode("")+layoutDepth);
        if(layoutDepth>1){
            AdLogger2.setImageStyle(TAG,StringDecoder.decode(""));
            return;
        }
        AdLogger2.displayImage(TAG,StringDecoder.decode(""));

        displayImage(callback);
    }


    public void setImageStyle(@ImageStyle int style) {
        this.imageStyle = style;
    }

    public void setVideoMode(@VideoMode int videoMode) {
        this.videoMode = videoMode;
    }

    /**
     * Starts a download and does not display anything; an empty or null URL skips the request and
     * the callback is never invoked.
     */
    private void displayImage(SimpleImageLoadingListener callback) {
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageLoader instance = ImageLoader.getInstance();
            DisplayImageOptions options = DisplayImageOptions.createSimple();
            instance.loadImage(imageUrl, options, callback);
        }
    }

    /**
     * Runs once: the listener removes itself on its first callback. For example, a 1920x1080 video
     * in the default style keeps rate 1.78, so a 1080-wide container gets height 607. With any
     * other style it uses 9/16 and gets 1920. A portrait video gets 16/9 in the default style and
     * keeps its own ratio otherwise.
     */
    public void adjustContainerHeight(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                // 获取视频宽高
                int videoWidth = view.getWidth();
                int videoHeight = view.getHeight();

                double rate = (double) videoWidth / videoHeight;
                boolean isDefaultStyle = getImageStyle(BannerImageRender.this) == BannerImageRender.DEFAULT_STYLE;
                if (videoHeight < videoWidth) {
                    if (!isDefaultStyle) rate = 9f / 16f;
                } else {
                    if (isDefaultStyle) rate = 16f / 9f;
                }

                int viewWidth = container.getWidth();
                int viewHeight = container.getHeight();

                // 计算合适的容器高度
                int containerHeight = (int) (viewWidth / rate);
                AdLogger2.displayImage(StringDecoder.decode(""), StringDecoder.decode("") + videoWidth + StringDecoder.decode("") + videoHeight);
                AdLogger2.displayImage(StringDecoder.decode(""), StringDecoder.decode("") + viewWidth + StringDecoder.decode("") + viewHeight);

                // 调整容器的高度
                if (containerHeight != viewHeight) {

                    AdLogger2.displayImage(StringDecoder.decode(""), StringDecoder.decode("") + viewHeight + StringDecoder.decode("") + containerHeight);
                    // The height is written only when it differs from the current one, so an
                    // unchanged layout does not trigger another pass.
                    container.getLayoutParams().height = containerHeight;
                    container.requestLayout();
                }
            }
        });
    }

    /**
     * Unlike adjustContainerHeight, the listener stays registered through zero-size passes and
     * passes with no change, and removes itself only after it applies new sizes. The sizes are
     * computed from the container but set on the inner media view.
     */
    public void adjustMediaLayout(final View view) {
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                View videoView = view;
                if (videoView instanceof MediaViewLayout) {
                    videoView = ((MediaViewLayout) videoView).getMediaViewLayout();
                }
                // 获取视频宽高
                int videoWidth = videoView.getWidth();
                int videoHeight = videoView.getHeight();

                if (videoWidth == 0 || videoHeight == 0) {
                    // 等待有效的尺寸
                    return;
                }

                // Example with a 1080-wide container: a 1280x720 video gives height 607 and width
                // 607*1.78 = 1079. A 720x1280 video uses 16/9 for height 607 and width 607*0.5625
                // = 341.
                double rate = (double) videoWidth / videoHeight;
                // 横向视频按自身比例，竖向视频按 16:9 计算容器高度
                boolean isVertical;
                double targetRate;
                if (videoHeight < videoWidth) {
                    isVertical = false;
                    targetRate = rate;
                } else {
                    targetRate = 16f / 9f;
                    isVertical = true;
                }

                int viewWidth = container.getWidth();
                int viewHeight = container.getHeight();

                // 计算合适的容器高度
                int containerHeight = (int) (viewWidth / targetRate);
                int containerWidth = (int) (containerHeight * ((double) videoWidth / videoHeight));

                AdLogger2.displayImage(StringDecoder.decode(""), StringDecoder.decode("") + videoWidth + StringDecoder.decode("") + videoHeight);
                AdLogger2.displayImage(StringDecoder.decode(""), StringDecoder.decode("") + viewWidth + StringDecoder.decode("") + viewHeight);
                if (containerHeight != viewHeight || containerWidth != viewWidth) {
                    AdLogger2.displayImage(StringDecoder.decode(""), StringDecoder.decode("") + viewHeight + StringDecoder.decode("") + containerHeight);
                    videoView.getLayoutParams().height = containerHeight;
                    if (containerWidth != 0) {
                        videoView.getLayoutParams().width = containerWidth;
                    }
                    if (isVertical) {
                        // Only the outer view gets the background, which fills the side space left
                        // by the narrow portrait media view.
                        view.setBackgroundColor(Color.parseColor(StringDecoder.decode("")));
                    }
                    container.requestLayout();
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                }

            }
        });
    }

    /**
     * Precedence is full circle, then uniform radius, then per-corner radii, then a plain
     * ImageView. Every variant uses CENTER_CROP until showBitmap switches to FIT_XY for non-16:9
     * heights.
     */
    public ImageView createImageView() {
        // 设置 ImageView 参数
        ImageView imageView = null;
        if (isCircle) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setAutoCircle(true);
        } else if (cornerRadius > 0) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerRadius);
        } else if (useCustomCorners) {
            imageView = new RoundImageView(container.getContext());
            ((RoundImageView) imageView).setCusCorner(cornerTopLeft, cornerTopRight, cornerBottomRight, cornerBottomLeft);
        } else {
            imageView = new ImageView(container.getContext());
        }

        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }

    @Override
    public void bindData(AdContent<?> adContent) {
        if (container == null || adContent == null) {
            return;
        }

        // A non-null ad view takes priority, and the image URLs are ignored in that case.
        View view = adContent.getAdView();
        if (view == null) {
            List<String> imageOfUrls = adContent.getImageUrls();
            if (imageOfUrls == null || imageOfUrls.size() == 0) {
                // 如果图片 URL 为空，则直接返回
                return;
            }

            ImageView imageView = createImageView();
            // Only the first URL is used. It is stored in a field because displayImage reads it
            // from there, not from a parameter.
            imageUrl = imageOfUrls.get(0);
            AdLogger2.displayImage(TAG, StringDecoder.decode("") + imageUrl);

            // 加载图片
            loadImage(new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    // 加载失败时再次调用loadImage，由其计数决定是否重新加载
                    loadImageOf(BannerImageRender.this, this);
                }
                private void postBitmap(Bitmap bitmap, ImageView imageView) {
                    showBitmap(bitmap, imageView);
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    AdLogger2.displayImage(StringDecoder.decode(""),StringDecoder.decode(""));
                    // Posting to the container runs showBitmap on the UI thread, since the
                    // loader's completion callback is not relied on to be there.
                    container.post(() -> postBitmap(bitmap,imageView));
                }
            });
            // The view is added before the bitmap arrives, so it fills the container at its
            // existing size until showBitmap changes the height.
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        } else {
            // addView throws if the view already has a parent, so this call comes first.
            ViewHelper2.removeFromParent(view);
            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            // Any videoMode other than 0 or 1 adds the view with no size adjustment.
            if (videoMode == 0) {
                adjustContainerHeight(view);
            } else if (videoMode == 1) {
                adjustMediaLayout(view);
            }
        }
    }
    /**
     * Static accessors let the anonymous listener classes reach this render's private members.
     */
    public static int getImageStyle(BannerImageRender bannerImageRender){
        return bannerImageRender.imageStyle;
    }
    public static void loadImageOf(BannerImageRender bannerImageRender,SimpleImageLoadingListener callback){
        bannerImageRender.loadImage(callback);
    }
    public static AtomicInteger getPendingLayoutCount(BannerImageRender bannerImageRender){
        return bannerImageRender.pendingLayoutCount;
    }
    /**
     * A zero container width means layout has not happened yet, so the height calculation waits
     * for the ImageView's first layout change. The bitmap is still set at the end of every call.
     */
    public void showBitmap(Bitmap bitmap, ImageView imageView) {
        AdLogger2.displayImage(TAG,StringDecoder.decode(""));
        int imageWidth = bitmap.getWidth();
        int imageHeight = bitmap.getHeight();

        //获取容器当前的宽高
        int containerWidth = container.getWidth();
        //容器宽度为0时，等imageview布局完成后再计算比例
        if(containerWidth==0){
            if(!layoutListenerAdded){
                AdLogger2.displayImage(TAG,StringDecoder.decode(""));
                layoutListenerAdded=true;
                imageView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
                    @Override
                    public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                        AdLogger2.displayImage(StringDecoder.decode(""),StringDecoder.decode("")+left+StringDecoder.decode("")+top+StringDecoder.decode("")+right+StringDecoder.decode("")+bottom);
                        // 移除监听器以避免重复回调
                        imageView.removeOnLayoutChangeListener(this);
                        // getAndIncrement returns 0 only once per render, so later layout changes
                        // never repeat the resize.
                        int andIncrement = getPendingLayoutCount(BannerImageRender.this).getAndIncrement();
                        if (andIncrement == 0) {
                            // 只触发布局一次
                            showBitmap(bitmap, imageView);
                        }
                    }
                });
            }
        }else{
            //获取16:9的高度
            int modeHeight = (int) (containerWidth / 1.7777778f);
            //获取图片的宽高比例
            double rate = (double) imageWidth / imageHeight;
            int containerHeight;
            // Example at width 1080: a 600x900 image (rate 0.67) in the default style gets 607. A
            // 1200x600 image (rate 2) gets 540 and is stretched with FIT_XY to fill exactly.
            if (imageStyle == DEFAULT_STYLE && rate <= 0.8) {
                // 竖直方向的图片，保持高度为 16:9
                containerHeight = modeHeight;
                AdLogger2.displayImage(TAG,StringDecoder.decode("")+containerHeight);
            } else {
                // 其他情况，根据图片的宽高比例调整高度
                containerHeight = (int) (containerWidth / rate);
                // 使用 FIT_XY 保持拉伸显示
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                AdLogger2.displayImage(TAG,StringDecoder.decode("")+containerHeight);
            }
            AdLogger2.displayImage(TAG,StringDecoder.decode("")+imageWidth+StringDecoder.decode("")+imageHeight+StringDecoder.decode("")+containerWidth+StringDecoder.decode("")+containerHeight);
            // The height is always written to the layout params, but a new layout is requested
            // only when it differs from the 16:9 height.
            container.getLayoutParams().height = containerHeight;

            if(modeHeight!=containerHeight){
                AdLogger2.displayImage(TAG,StringDecoder.decode("")+modeHeight+StringDecoder.decode("")+containerHeight);
                container.requestLayout();
            }
        }
        imageView.setImageBitmap(bitmap);
    }
}
