/*
 * Binds the vintage clock 44_1 preview layout, exposing only its root FrameLayout. inflate builds
 * the root and passes it to bind, which does no child lookups; it checks for null and casts.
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

/** Use this binding to inflate the view. */
public final class LayoutWidgetXpanelVintageClock441PreviewBinding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  private LayoutWidgetXpanelVintageClock441PreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetXpanelVintageClock441PreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetXpanelVintageClock441PreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching, so the optional addView below is the only attach.
    View root = inflater.inflate(R.layout.layout_widget_xpanel_vintage_clock_44_1_preview, parent, false);
    // With attachToParent true, a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetXpanelVintageClock441PreviewBinding bind(@NonNull View rootView) {
    // Without child lookups, a null root is the only case bind reports by name. The message is the
    // decoded string alone, with no resource name appended.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    // A root that is not a FrameLayout throws ClassCastException here.
    return new LayoutWidgetXpanelVintageClock441PreviewBinding((FrameLayout) rootView);
  }
}
