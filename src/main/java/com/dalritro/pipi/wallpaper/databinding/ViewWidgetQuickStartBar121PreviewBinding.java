/*
 * Wraps a preview layout whose root is a FrameLayout with no child views bound. inflate creates it
 * and bind only checks the root and wraps it. getRoot is the sole way to reach the view.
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

public final class ViewWidgetQuickStartBar121PreviewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    private ViewWidgetQuickStartBar121PreviewBinding(@NonNull FrameLayout rootView) {
        this.rootView = rootView;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    /**
     * The null check on rootView is the only validation. A non-null root that is not a FrameLayout
     * fails the cast with ClassCastException.
     */
    @NonNull
    public static ViewWidgetQuickStartBar121PreviewBinding bind(@NonNull View rootView) {
        if (rootView != null) {
            return new ViewWidgetQuickStartBar121PreviewBinding((FrameLayout) rootView);
        }
        // No id is involved here, so the message is only the StringDecoder.decode text with no
        // resource name.
        throw new NullPointerException(StringDecoder.decode(""));
    }

    @NonNull
    public static ViewWidgetQuickStartBar121PreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWidgetQuickStartBar121PreviewBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached so bind receives the FrameLayout itself. addView then
        // requires a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.view_widget_quick_start_bar_12_1_preview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
