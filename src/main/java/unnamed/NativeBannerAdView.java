/*
 * Fits a native ad into a banner layout by answering the base class's view lookups from rootView.
 * It names the layout resource and finds the close button, icon and banner container by id. It
 * returns null for the image, title, tag, description and extra-text views, which this layout does
 * not supply.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.talratra.guang.R;

public class NativeBannerAdView extends BaseNativeAdView {

    public NativeBannerAdView(Context context, ViewGroup rootView) {
        super(context, rootView);
    }

    @Override
    public ViewGroup getBannerContainer() {
        ViewGroup bannerContainer = (ViewGroup) rootView.findViewById(R.id.news_single_img);

        return bannerContainer;
    }

    @Override
    public void loadAd() {
        // The corner size is read as a dimension converted to whole pixels. The container is
        // looked up by id on each call, so it is found only once the layout is present in
        // rootView.
        BannerImageRender bannerImageRender = new BannerImageRender(getBannerContainer(), getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner));
        bindImageRender(bannerImageRender);
    }

    @Override
    public int getLayoutId() {
        int layouId = R.layout.yg_sdk_native_ad_style_20;

        return layouId;
    }

    @Override
    public View getCloseView() {
        View btn = rootView.findViewById(R.id.close_btn);

        return btn;
    }

    @Override
    public ImageView getImageView() {
        return null;
    }

    @Override
    public ImageView getIconView() {
        ImageView iv = (ImageView) rootView.findViewById(R.id.iv_ad_icon);

        return iv;
    }

    @Override
    public TextView getTitleView() {
        return null;
    }

    @Override
    public ImageView getTagView() {
        return null;
    }

    @NonNull
    @Override
    public View getAdView() {
        // Returns the whole root view rather than a child, so the @NonNull contract holds only if
        // rootView is non-null by the time this is called.
        ViewGroup root = rootView;

        return root;
    }

    @Override
    public TextView getDescriptionView() {
        return null;
    }

    @Override
    public TextView getExtraTextView() {
        return null;
    }

}
