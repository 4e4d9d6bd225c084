/*
 * Binds a ConstraintLayout-rooted widget layout holding three QuickStartAppBar views and a
 * background ImageView. inflate builds the tree and gives its root to bind. bind finds the four
 * children in order and stops at the first one that is absent, so a binding only exists with all
 * four present.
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

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar;

import unnamed.StringDecoder;

public final class ViewWidgetQuickStartBar221Binding implements ViewBinding {
    @NonNull
    public final QuickStartAppBar appBar1;
    @NonNull
    public final QuickStartAppBar appBar2;
    @NonNull
    public final QuickStartAppBar appBar3;
    /**
     * Uses the ivBg id from com.evnenor.mk.R, while the three bar ids come from the app's R class.
     */
    @NonNull
    public final ImageView backgroundImage;
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Arguments must follow this order (bars 1 to 3, then background), which is how bind passes
     * its lookups.
     */
    private ViewWidgetQuickStartBar221Binding(@NonNull ConstraintLayout rootView, @NonNull QuickStartAppBar appBar1, @NonNull QuickStartAppBar appBar2, @NonNull QuickStartAppBar appBar3, @NonNull ImageView backgroundImage) {
        this.rootView = rootView;
        this.appBar1 = appBar1;
        this.appBar2 = appBar2;
        this.appBar3 = appBar3;
        this.backgroundImage = backgroundImage;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Lookups run appBar1, appBar2, appBar3, ivBg, each only after the previous one succeeded.
     */
    @NonNull
    public static ViewWidgetQuickStartBar221Binding bind(@NonNull View rootView) {
        // id is reassigned before each lookup so it names the first view not found. For example,
        // if appBar1 is found and appBar2 is not, id stays R.id.appBar2 and neither appBar3 nor
        // ivBg is searched.
        int id = R.id.appBar1;
        QuickStartAppBar quickStartAppBar = (QuickStartAppBar) rootView.findViewById(id);
        if (quickStartAppBar != null) {
            id = R.id.appBar2;
            QuickStartAppBar quickStartAppBar2 = (QuickStartAppBar) rootView.findViewById(id);
            if (quickStartAppBar2 != null) {
                id = R.id.appBar3;
                QuickStartAppBar quickStartAppBar3 = (QuickStartAppBar) rootView.findViewById(id);
                if (quickStartAppBar3 != null) {
                    id = com.evnenor.mk.R.id.ivBg;
                    ImageView imageView = (ImageView) rootView.findViewById(id);
                    if (imageView != null) {
                        // Reached only after all four lookups succeed. The root must also be a
                        // ConstraintLayout, or the cast throws.
                        return new ViewWidgetQuickStartBar221Binding((ConstraintLayout) rootView, quickStartAppBar, quickStartAppBar2, quickStartAppBar3, imageView);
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
    public static ViewWidgetQuickStartBar221Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWidgetQuickStartBar221Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root. The manual addView needs a
        // non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_widget_quick_start_bar_22_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
