/*
 * Binds an inflated widget layout rooted at a ConstraintLayout to nine child views: a FrameLayout,
 * four ImageViews for background, icons and logo, and three title TextViews. inflate creates the
 * tree and hands its root to bind. bind finds the children one by one in a fixed order and stops
 * at the first one that is absent, throwing an exception that names it. A binding therefore only
 * exists when every child was found.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ViewWidgetQuickStartAlipayOrWechat44Binding implements ViewBinding {
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    public final FrameLayout frameLayout;
    @NonNull
    public final ImageView icon2Image;
    @NonNull
    public final ImageView icon3Image;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final ImageView logoImage;
    /**
     * Returned by getRoot; other fields are public, this one is reached only through the
     * ViewBinding interface.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final TextView title2Text;
    @NonNull
    public final TextView title3Text;
    @NonNull
    public final TextView titleText;

    /**
     * The parameter order (frame, background, icon, icon2, icon3, logo, title, title2, title3)
     * differs from the field declaration order, and bind must pass its lookups in this exact order
     * or views land in the wrong fields.
     */
    private ViewWidgetQuickStartAlipayOrWechat44Binding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout frameLayout, @NonNull ImageView backgroundImage, @NonNull ImageView iconImage, @NonNull ImageView icon2Image, @NonNull ImageView icon3Image, @NonNull ImageView logoImage, @NonNull TextView titleText, @NonNull TextView title2Text, @NonNull TextView title3Text) {
        this.rootView = rootView;
        this.frameLayout = frameLayout;
        this.backgroundImage = backgroundImage;
        this.iconImage = iconImage;
        this.icon2Image = icon2Image;
        this.icon3Image = icon3Image;
        this.logoImage = logoImage;
        this.titleText = titleText;
        this.title2Text = title2Text;
        this.title3Text = title3Text;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookups run in the order fl1, ivBg, ivIcon, ivIcon2, ivIcon3, ivLogo, tvTitle, tvTitle2,
     * tvTitle3, each nested inside the success of the one before.
     */
    @NonNull
    public static ViewWidgetQuickStartAlipayOrWechat44Binding bind(@NonNull View rootView) {
        // id is set before each lookup so that, on fall-through, it holds the id of the first view
        // not found. For example, if fl1, ivBg and ivIcon are found but ivIcon2 is not, id ends as
        // R.id.ivIcon2 and the later five are never searched.
        int id = R.id.fl1;
        FrameLayout frameLayout = (FrameLayout) rootView.findViewById(id);
        if (frameLayout != null) {
            // ivBg, ivIcon and tvTitle come from com.evnenor.mk.R while the other ids come from
            // the app's own R class, and both sets must match ids in the inflated layout.
            id = com.evnenor.mk.R.id.ivBg;
            ImageView imageView = (ImageView) rootView.findViewById(id);
            if (imageView != null) {
                id = com.evnenor.mk.R.id.ivIcon;
                ImageView imageView2 = (ImageView) rootView.findViewById(id);
                if (imageView2 != null) {
                    id = R.id.ivIcon2;
                    ImageView imageView3 = (ImageView) rootView.findViewById(id);
                    if (imageView3 != null) {
                        id = R.id.ivIcon3;
                        ImageView imageView4 = (ImageView) rootView.findViewById(id);
                        if (imageView4 != null) {
                            id = R.id.ivLogo;
                            ImageView imageView5 = (ImageView) rootView.findViewById(id);
                            if (imageView5 != null) {
                                id = com.evnenor.mk.R.id.tvTitle;
                                TextView textView = (TextView) rootView.findViewById(id);
                                if (textView != null) {
                                    id = R.id.tvTitle2;
                                    TextView textView2 = (TextView) rootView.findViewById(id);
                                    if (textView2 != null) {
                                        id = R.id.tvTitle3;
                                        TextView textView3 = (TextView) rootView.findViewById(id);
                                        if (textView3 != null) {
                                            // Reached only when all nine lookups returned non-null
                                            // views. The root must also be a ConstraintLayout, or
                                            // the cast throws ClassCastException.
                                            return new ViewWidgetQuickStartAlipayOrWechat44Binding((ConstraintLayout) rootView, frameLayout, imageView, imageView2, imageView3, imageView4, imageView5, textView, textView2, textView3);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message is the StringDecoder.decode text with the resource name of the first missing
        // id appended.
        String mk = StringDecoder.decode("").concat(rootView.getResources().getResourceName(id));
        throw new NullPointerException(mk);
    }

    @NonNull
    public static ViewWidgetQuickStartAlipayOrWechat44Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWidgetQuickStartAlipayOrWechat44Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root rather than the parent, which is what bind
        // expects. The manual addView then needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_widget_quick_start_alipay_or_wechat_44, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
