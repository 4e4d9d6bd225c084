package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public abstract class NativeAdView extends BaseNativeAdView {
    public NativeAdView(Context context, ViewGroup parent) {
        super(context, parent);
    }

    private void handleAdClick(AdContent k, View v) {
        long l3 = System.currentTimeMillis();

        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent!=null) {
            try {
                String name = parent.getClass().getName();
                if (StringDecoder.decode("").equals(name)||
                        StringDecoder.decode("").equals(name)||
                        StringDecoder.decode("").equals(name)||
                        StringDecoder.decode("").equals(name)){
                    ViewHelper2.removeFromParent(parent);
                }
            } catch (Exception ignored) {
            }
        }
        try {
            ViewHelper2.removeFromParent(rootView);
        } catch (Exception ignored) {
        }
        AdListener3 ld = k.getAdListener();
        if (ld != null) {
            ld.onAdClosed();
        }
        long l3_ = System.currentTimeMillis()-l3;
        if (l3_> 1758610041760L){
            System.out.println(l3_+"");
        }
    }

    @Override
    public void setNativeDate(AdContent<?> k) {
        long l3 = System.currentTimeMillis();
        super.setNativeDate(k);
        View nativeView = getCloseView();
        if (k != null && nativeView != null) {
            nativeView.setVisibility(View.VISIBLE);
            nativeView.setOnClickListener(v -> {
                handleAdClick(k, v);
            });
        }
        long l3_ = System.currentTimeMillis()-l3;
        if (l3_> 1758610041760L){
            System.out.println(l3_+"");
        }
    }
}
