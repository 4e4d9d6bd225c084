/*
 * Binds a widget layout with a FrameLayout root holding two container frames, a background image,
 * an enlarge image and a text view. bind looks each child up by ID in a fixed order and stops at
 * the first one it cannot find. The inflate overloads inflate the layout and hand its root to
 * bind. After binding, callers use the public final fields, which never change for the life of the
 * binding.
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
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class LayoutWidgetWoodenFish421Binding implements ViewBinding {

    @NonNull
    public final ImageView bgImage;

    @NonNull
    public final ImageView enlargeImage;

    @NonNull
    public final FrameLayout rootFrame;

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView todayClickText;

    @NonNull
    public final FrameLayout woodenFishContainer;

    @NonNull
    public final FrameLayout woodenFishTextContainer;

    /**
     * The parameters come in a different order from the fields. bind passes the root twice, so
     * rootView and rootFrame are the same FrameLayout.
     */
    private LayoutWidgetWoodenFish421Binding(@NonNull FrameLayout frameLayout, @NonNull FrameLayout frameLayout2, @NonNull FrameLayout frameLayout3, @NonNull ImageView imageView, @NonNull ImageView imageView2, @NonNull FrameLayout frameLayout4, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.woodenFishContainer = frameLayout2;
        this.woodenFishTextContainer = frameLayout3;
        this.bgImage = imageView;
        this.enlargeImage = imageView2;
        this.rootFrame = frameLayout4;
        this.todayClickText = textView;
    }

    @NonNull
    public static LayoutWidgetWoodenFish421Binding bind(@NonNull View view) {
        // i always holds the ID of the lookup in progress, so a failure names that exact view. For
        // example, if flWoodenFishTextContainer is missing, i was set to it just before its
        // lookup, and the exception message ends in its resource name.
        int i = R.id.flWoodenFishContainer;
        FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.flWoodenFishContainer);
        if (frameLayout != null) {
            i = R.id.flWoodenFishTextContainer;
            FrameLayout frameLayout2 = (FrameLayout) view.findViewById(R.id.flWoodenFishTextContainer);
            if (frameLayout2 != null) {
                // This ID comes from a different R class than the other lookups, so the layout
                // must use the view ID from that class.
                i = com.evnenor.mk.R.id.ivBg;
                ImageView imageView = (ImageView) view.findViewById(com.evnenor.mk.R.id.ivBg);
                if (imageView != null) {
                    i = R.id.ivEnlarge;
                    ImageView imageView2 = (ImageView) view.findViewById(R.id.ivEnlarge);
                    if (imageView2 != null) {
                        // The root is cast before the last lookup, so a root that is not a
                        // FrameLayout throws ClassCastException even when tvTodayClick exists.
                        FrameLayout frameLayout3 = (FrameLayout) view;
                        i = R.id.tvTodayClick;
                        TextView textView = (TextView) view.findViewById(R.id.tvTodayClick);
                        if (textView != null) {
                            return new LayoutWidgetWoodenFish421Binding(frameLayout3, frameLayout, frameLayout2, imageView, imageView2, frameLayout3, textView);
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null. getResourceName turns the stored ID into its
        // full resource name, which is appended to the decoded prefix.
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(i)));
    }

    @NonNull
    public static LayoutWidgetWoodenFish421Binding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutWidgetWoodenFish421Binding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so that the returned view is the layout root that bind expects,
        // not the parent.
        View inflate = layoutInflater.inflate(R.layout.layout_widget_wooden_fish_42_1, viewGroup, false);
        // A true z with a null viewGroup fails at addView, so attaching needs a real parent.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
