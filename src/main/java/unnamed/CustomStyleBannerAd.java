/*
 * Supplies a banner-style native ad view: the inflated layout's views are looked up by id for the
 * base class to fill, and loadAd binds an image renderer over the ad container.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.evnenor.mk.R;

public class CustomStyleBannerAd extends BaseNativeAdView {

    public CustomStyleBannerAd(Context context, ViewGroup parent) {
        super(context, parent);
    }

    @Override
    public ViewGroup getBannerContainer() {
        return rootView.findViewById(R.id.adContainer);
    }

    @Override
    public void loadAd() {
        // The renderer draws into the container returned by getBannerContainer, using image style
        // 2.
        BannerImageRender render = new BannerImageRender(getBannerContainer());
        render.setImageStyle(2);
        bindImageRender(render);
    }

    @Override
    public View getCloseView() {
        return rootView.findViewById(R.id.adClose);
    }

    @Override
    public ImageView getTagView() {
        return rootView.findViewById(R.id.adTag);
    }

    @Override
    public TextView getTitleView() {
        return rootView.findViewById(R.id.adTitle);
    }

    @Override
    public ImageView getIconView() {
        // No icon view is offered, so the base class receives null here.
        return null;
    }

    @Override
    public ImageView getImageView() {
        return rootView.findViewById(R.id.imgAdBanner);
    }

    @NonNull
    @Override
    public View getAdView() {
        return rootView;
    }

    @Override
    public TextView getExtraTextView() {
        // No extra text view is offered; callers receive null.
        return null;
    }

    @Override
    public TextView getDescriptionView() {
        return rootView.findViewById(R.id.adDes);
    }

    @Override
    public int getLayoutId() {
        // Every id looked up above must exist in this layout, or findViewById returns null.
        return R.layout.layout_theme_list_ad_custom_style;
    }

}
