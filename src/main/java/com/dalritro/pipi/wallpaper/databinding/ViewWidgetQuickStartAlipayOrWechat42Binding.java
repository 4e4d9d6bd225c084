/*
 * Wraps an inflated widget layout whose root is a ConstraintLayout and which holds one ImageView
 * with the id ivBg, taken from the com.evnenor.mk R class rather than the app's own. inflate
 * builds the view tree and passes its root to bind. bind looks up the image and either returns a
 * binding that holds both views or throws.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class ViewWidgetQuickStartAlipayOrWechat42Binding implements ViewBinding {
    /**
     * Looked up by R.id.ivBg in bind and never null once a binding exists.
     */
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    private final ConstraintLayout rootView;

    private ViewWidgetQuickStartAlipayOrWechat42Binding(@NonNull ConstraintLayout rootView, @NonNull ImageView backgroundImage) {
        this.rootView = rootView;
        this.backgroundImage = backgroundImage;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Casts rootView to ConstraintLayout, so a root of any other type fails with
     * ClassCastException even when the image is found.
     */
    @NonNull
    public static ViewWidgetQuickStartAlipayOrWechat42Binding bind(@NonNull View rootView) {
        ImageView imageView = (ImageView) rootView.findViewById(R.id.ivBg);
        if (imageView != null) {
            return new ViewWidgetQuickStartAlipayOrWechat42Binding((ConstraintLayout) rootView, imageView);
        }
        // When ivBg is absent, the exception message is the text from StringDecoder.decode with
        // the full resource name of ivBg appended, so the failure names the view that was looked
        // for.
        String mk = StringDecoder.decode("").concat(rootView.getResources().getResourceName(R.id.ivBg));
        throw new NullPointerException(mk);
    }

    @NonNull
    public static ViewWidgetQuickStartAlipayOrWechat42Binding inflate(@NonNull LayoutInflater inflater) {
        // With no parent the view gets no parent layout params and is not attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWidgetQuickStartAlipayOrWechat42Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the returned view the layout root itself (with true, LayoutInflater
        // would return the parent), so bind always receives the layout root. Attaching is then
        // done by hand, which requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_quick_start_alipay_or_wechat_42, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
