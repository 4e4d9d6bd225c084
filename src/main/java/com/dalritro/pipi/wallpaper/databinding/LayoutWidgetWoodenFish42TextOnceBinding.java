/*
 * Binds a layout made of a FrameLayout root and one TextView, exposed as woodenFishText. The
 * inflate overloads inflate the layout and pass its root to bind, which finds that single child by
 * ID. Both fields are final and set only by the private constructor.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class LayoutWidgetWoodenFish42TextOnceBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final TextView woodenFishText;

    private LayoutWidgetWoodenFish42TextOnceBinding(@NonNull FrameLayout frameLayout, @NonNull TextView textView) {
        this.rootView = frameLayout;
        this.woodenFishText = textView;
    }

    @NonNull
    public static LayoutWidgetWoodenFish42TextOnceBinding bind(@NonNull View view) {
        // There is only one lookup, so the failure message can use tvWoodenFishText directly
        // without tracking the ID in a variable.
        TextView textView = (TextView) view.findViewById(R.id.tvWoodenFishText);
        if (textView != null) {
            // The root is cast only after the text view is found. A root of any other type throws
            // ClassCastException here.
            return new LayoutWidgetWoodenFish42TextOnceBinding((FrameLayout) view, textView);
        }
        // The message is the decoded prefix followed by the full resource name of the missing text
        // view.
        throw new NullPointerException(StringDecoder.decode("").concat(view.getResources().getResourceName(R.id.tvWoodenFishText)));
    }

    @NonNull
    public static LayoutWidgetWoodenFish42TextOnceBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutWidgetWoodenFish42TextOnceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // attachToRoot false returns the layout root that bind needs. Attaching, when asked for,
        // happens through addView below and needs a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.layout_widget_wooden_fish_42_text_once, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
