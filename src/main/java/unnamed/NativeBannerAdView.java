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
        long timestamp = System.currentTimeMillis();
        ViewGroup bannerContainer = (ViewGroup) rootView.findViewById(R.id.news_single_img);
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return bannerContainer;
    }

    @Override
    public void loadAd() {
        long timestamp = System.currentTimeMillis();
        BannerImageRender bannerImageRender = new BannerImageRender(getBannerContainer(), getContext().getResources().getDimensionPixelSize(R.dimen.yg_sdk_ad_style_15_corner));
        bindImageRender(bannerImageRender);
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

    }

    @Override
    public int getLayoutId() {
        long timestamp = System.currentTimeMillis();
        int layouId = R.layout.yg_sdk_native_ad_style_20;
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return layouId;
    }

    @Override
    public View getCloseView() {
        long timestamp = System.currentTimeMillis();
        View btn = rootView.findViewById(R.id.close_btn);
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return btn;
    }

    @Override
    public ImageView getImageView() {
        long timestamp = System.currentTimeMillis();
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return null;
    }

    @Override
    public ImageView getIconView() {
        long timestamp = System.currentTimeMillis();
        ImageView iv = (ImageView) rootView.findViewById(R.id.iv_ad_icon);
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return iv;
    }

    @Override
    public TextView getTitleView() {
        long timestamp = System.currentTimeMillis();
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return null;
    }

    @Override
    public ImageView getTagView() {
        long timestamp = System.currentTimeMillis();
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return null;
    }

    @NonNull
    @Override
    public View getAdView() {
        long timestamp = System.currentTimeMillis();
        ViewGroup root = rootView;
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return root;
    }

    @Override
    public TextView getDescriptionView() {
        long timestamp = System.currentTimeMillis();
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return null;
    }

    @Override
    public TextView getExtraTextView() {
        long timestamp = System.currentTimeMillis();
        long timestamp0 = System.currentTimeMillis();
        if ((timestamp0 - timestamp) > 1758610041778L) {
            System.out.println((timestamp0 - timestamp) + "ms)");
        }

        return null;
    }

}
