/*
 * Binds a ConstraintLayout-rooted widget layout that holds one QuickStartAppBar with the id
 * appBar1. inflate produces the view tree and passes the root to bind. bind returns a binding
 * holding the root and the bar, or throws when the bar is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.QuickStartAppBar;

import unnamed.StringDecoder;

public final class ViewWidgetQuickStartBar121Binding implements ViewBinding {
    /**
     * Found by R.id.appBar1. The cast to QuickStartAppBar means the view with that id must be of
     * that custom type.
     */
    @NonNull
    public final QuickStartAppBar appBar;
    @NonNull
    private final ConstraintLayout rootView;

    private ViewWidgetQuickStartBar121Binding(@NonNull ConstraintLayout rootView, @NonNull QuickStartAppBar appBar) {
        this.rootView = rootView;
        this.appBar = appBar;
    }

    @Override // androidx.viewbinding.ViewBinding
    @NonNull
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    /**
     * Fails with ClassCastException if the root is not a ConstraintLayout, and with
     * NullPointerException if appBar1 is absent.
     */
    @NonNull
    public static ViewWidgetQuickStartBar121Binding bind(@NonNull View rootView) {
        QuickStartAppBar quickStartAppBar = (QuickStartAppBar) rootView.findViewById(R.id.appBar1);
        if (quickStartAppBar != null) {
            return new ViewWidgetQuickStartBar121Binding((ConstraintLayout) rootView, quickStartAppBar);
        }
        // The message appends the resource name of appBar1 to the StringDecoder.decode text, so
        // the absent view is named in the failure.
        String mk = StringDecoder.decode("").concat(rootView.getResources().getResourceName(R.id.appBar1));
        throw new NullPointerException(mk);
    }

    @NonNull
    public static ViewWidgetQuickStartBar121Binding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ViewWidgetQuickStartBar121Binding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false returns the layout root, not the parent. Attaching afterwards needs
        // a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.view_widget_quick_start_bar_12_1, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }
}
