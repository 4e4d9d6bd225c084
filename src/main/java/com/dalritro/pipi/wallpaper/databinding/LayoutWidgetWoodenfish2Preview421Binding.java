/*
 * Binds the wide preview layout: a ConstraintLayout root with two frames, three images and two
 * text views. bind finds the seven children in a fixed order, recording each ID before its lookup
 * so a failure can name it. Only after all seven are found does it cast the root and build the
 * binding. The inflate overloads inflate the preview resource without attaching and add it to the
 * parent only when asked, and getRoot returns the ConstraintLayout.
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

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class LayoutWidgetWoodenfish2Preview421Binding implements ViewBinding {

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final ImageView enlargeImage;

    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView todayClickText;

    @NonNull
    public final FrameLayout woodenFishFrame;

    @NonNull
    public final ImageView woodenFishImage;

    @NonNull
    public final FrameLayout woodenFishTextFrame;

    @NonNull
    public final TextView woodenFishText;

    /**
     * The parameters match the order in which bind finds the views, which differs from the field
     * order. A new view must keep both lists in step.
     */
    private LayoutWidgetWoodenfish2Preview421Binding(@NonNull ConstraintLayout constraintLayout, @NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull ImageView imageView3, @NonNull TextView textView, @NonNull TextView textView2) {
        this.rootView = constraintLayout;
        this.woodenFishFrame = frameLayout;
        this.woodenFishTextFrame = frameLayout2;
        this.bgImage = imageView;
        this.enlargeImage = imageView2;
        this.woodenFishImage = imageView3;
        this.todayClickText = textView;
        this.woodenFishText = textView2;
    }

    @NonNull
    public static LayoutWidgetWoodenfish2Preview421Binding bind(@NonNull View view) {
        // Each lookup first stores its ID in i, so the exception names the view that failed. If
        // tvTodayClick were missing, the message would end with tvTodayClick's resource name.
        int i = R.id.flWoodenFish;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.flWoodenFish);
        if (frameLayout != null) {
            i = R.id.flWoodenFishText;
            FrameLayout frameLayout2 = (FrameLayout) view.findViewById(R.id.flWoodenFishText);
            if (frameLayout2 != null) {
                i = R.id.ivBg;
                ImageView imageView = (ImageView) view.findViewById(R.id.ivBg);
                if (imageView != null) {
                    // This ID and the last two come from the package's own R class, while the rest
                    // use the imported R. The ID stored in i must match the one passed to
                    // findViewById.
                    i = com.dalritro.pipi.wallpaper.R.id.ivEnlarge;
                    ImageView imageView2 = (ImageView) view.findViewById(com.dalritro.pipi.wallpaper.R.id.ivEnlarge);
                    if (imageView2 != null) {
                        i = R.id.ivWoodenFish;
                        ImageView imageView3 = (ImageView) view.findViewById(R.id.ivWoodenFish);
                        if (imageView3 != null) {
                            i = com.dalritro.pipi.wallpaper.R.id.tvTodayClick;
                            TextView textView = (TextView) view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvTodayClick);
                            if (textView != null) {
                                i = com.dalritro.pipi.wallpaper.R.id.tvWoodenFishText;
                                TextView textView2 = (TextView) view.findViewById(com.dalritro.pipi.wallpaper.R.id.tvWoodenFishText);
                                if (textView2 != null) {
                                    // The root is cast only when every child exists. A root that
                                    // is not a ConstraintLayout throws ClassCastException.
                                    return new LayoutWidgetWoodenfish2Preview421Binding((ConstraintLayout) view, frameLayout, frameLayout2, imageView, imageView2, imageView3, textView, textView2);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Runs only after a null lookup. getResourceName turns i into a full resource name, which
        // is appended to the decoded prefix.
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutWidgetWoodenfish2Preview421Binding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutWidgetWoodenfish2Preview421Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Inflating with attachToRoot false returns the layout root, which bind casts to
        // ConstraintLayout.
        View inflate = layoutInflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_woodenfish2_preview_42_1, viewGroup, false);
        // Attaching is manual here, so z true requires a non-null viewGroup.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
