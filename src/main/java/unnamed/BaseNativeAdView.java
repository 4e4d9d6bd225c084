/*
 * The constructor inflates getLayoutId's layout into rootView without attaching it, so a
 * subclass's getLayoutId runs before that subclass's own fields are set. setNativeDate fills the
 * style's views from one AdContent: the texts, the icon, the platform logo and the banner render.
 * It then hands the content the list of views that take clicks. Every view getter except getAdView
 * may return null, and each use here checks for it.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the SDK's native ad views: inflates the style's layout (getLayoutId()) into rootView,
 * and lets the style name the views an ad's content goes into.
 */
public abstract class BaseNativeAdView {

    private final Context context;
    protected final ViewGroup rootView;
    protected BaseBannerRender imageRender;

    public BaseNativeAdView(Context context, ViewGroup parent) {
        this.context = context;
        // attachToRoot is false, so parent supplies only layout params and rootView is not added
        // to it here.
        this.rootView = (ViewGroup) LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
    }

    public Context getContext() {
        return context;
    }

    public abstract int getLayoutId();

    public abstract ViewGroup getBannerContainer();

    /** Sets up the banner image render of this style. */
    public void loadAd() {
    }

    /** The render that shows the ad's image or own view in the banner container. */
    public void bindImageRender(BaseBannerRender render) {
        this.imageRender = render;
    }

    public abstract View getCloseView();

    public abstract ImageView getTagView();

    public abstract TextView getTitleView();

    public abstract ImageView getIconView();

    public abstract ImageView getImageView();

    @NonNull
    public abstract View getAdView();

    public abstract TextView getExtraTextView();

    public abstract TextView getDescriptionView();

    /** Binds one native ad's material to this style's views and makes its views clickable. */
    public void setNativeDate(AdContent<?> content) {
        // A null content leaves every view as it was.
        if (content == null) {
            return;
        }
        setText(getTitleView(), content.getTitle());
        setText(getDescriptionView(), content.getDescription());
        setText(getExtraTextView(), content.getButtonText());
        showImage(getIconView(), content.getIconUrl());
        ImageView tagView = getTagView();
        if (tagView != null) {
            // A logo resource wins; the logo URL is loaded only when the resource id is 0.
            if (content.getLogoResId() != 0) {
                tagView.setImageResource(content.getLogoResId());
            } else {
                showImage(tagView, content.getBaiduLogoUrl());
            }
        }
        // imageRender is null until bindImageRender is called; without it the banner container is
        // not filled.
        if (imageRender != null) {
            imageRender.bindData(content);
        }
        // The ad view always takes clicks; the extra text view, which shows the button text, joins
        // it when the style has one.
        List<View> clickableViews = new ArrayList<>();
        clickableViews.add(getAdView());
        if (getExtraTextView() != null) {
            clickableViews.add(getExtraTextView());
        }
        // The content registers its clicks against rootView using this list.
        content.registerClickableViews(rootView, clickableViews);
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text);
        }
    }

    private static void showImage(ImageView view, String url) {
        // An image loads only when ImageLoader is initialised; otherwise, and for a null or empty
        // URL, the call does nothing.
        if (view != null && url != null && !url.isEmpty() && ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().displayImage(url, view);
        }
    }
}
