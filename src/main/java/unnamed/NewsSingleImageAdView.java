/*
 * Defines one native ad style: it supplies a layout resource and looks up the title, tag, close
 * and banner container views inside the inherited rootView. The extra text, description, icon and
 * image getters return null in this style. loadAd binds a BannerImageRender built from the banner
 * container and a corner-radius dimension, so getBannerContainer must find its view before loadAd
 * runs.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NewsSingleImageAdView extends NativeAdView {

    public NewsSingleImageAdView(Context context, ViewGroup container) {
        super(context, container);
    }

    @Override
    public int getLayoutId() {
        // The getters below search this layout, so their ids must exist in it.
        int layoutId = R.layout.yg_sdk_native_ad_style_25;
        return layoutId;
    }

    @Override
    public ViewGroup getBannerContainer() {
        // findViewById returns null if the inflated layout lacks the id.
        ViewGroup container = rootView.findViewById(R.id.news_single_img);
        return container;
    }

    @Override
    public TextView getTitleView() {
        TextView view = rootView.findViewById(R.id.news_title);
        return view;
    }

    @Override
    public TextView getExtraTextView() {
        // This and the next three slots are left empty in this style.
        return null;
    }

    @Override
    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        return null;
    }

    /** This style shows the ad's image in its banner container, not in a view of its own. */
    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public ImageView getTagView() {
        ImageView view = rootView.findViewById(R.id.ad_tag);
        return view;
    }

    @Override
    public View getCloseView() {
        View view = rootView.findViewById(R.id.iv_btn);
        return view;
    }

    @NonNull
    @Override
    public View getAdView() {
        // The whole inflated root serves as the ad view, not one of its children.
        ViewGroup container = rootView;
        return container;
    }

    @Override
    public void loadAd() {
        // getDimensionPixelSize converts the corner dimension to whole pixels for the render.
        bindImageRender(new BannerImageRender(
                getBannerContainer(),
                rootView.getResources().getDimensionPixelSize(
                        R.dimen.yg_sdk_ad_style_15_corner)));
    }
}
