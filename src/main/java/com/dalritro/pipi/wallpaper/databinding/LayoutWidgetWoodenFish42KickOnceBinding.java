/*
 * Binds a widget layout that needs only its FrameLayout root and looks up no child views. The
 * inflate overloads inflate the layout and pass the result to bind, which casts it and stores it
 * for getRoot.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class LayoutWidgetWoodenFish42KickOnceBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    private LayoutWidgetWoodenFish42KickOnceBinding(@NonNull FrameLayout frameLayout) {
        this.rootView = frameLayout;
    }

    @NonNull
    public static LayoutWidgetWoodenFish42KickOnceBinding bind(@NonNull View view) {
        // Construction happens only for a non-null view. A null view throws NullPointerException
        // with a decoded message.
        if (view != null) {
            return new LayoutWidgetWoodenFish42KickOnceBinding((FrameLayout) view);
        }
        throw new NullPointerException(StringDecoder.decode(""));
    }

    @NonNull
    public static LayoutWidgetWoodenFish42KickOnceBinding inflate(@NonNull LayoutInflater layoutInflater) {
        return inflate(layoutInflater, null, false);
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static LayoutWidgetWoodenFish42KickOnceBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, boolean z) {
        // Passing false keeps the layout root as the return value, which is what bind casts to
        // FrameLayout.
        View inflate = layoutInflater.inflate(R.layout.layout_widget_wooden_fish_42_kick_once, viewGroup, false);
        // Attaching is done separately after inflation, so z true requires a non-null viewGroup.
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
