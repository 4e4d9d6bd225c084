/*
 * Binds the fat shark 22_1 widget layout, whose only looked-up child is the background image.
 * inflate builds the root and calls bind. bind checks bg and then wraps the root FrameLayout as
 * both rootView and container.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

/** Use this binding to inflate the view. */
public final class LayoutWidgetXpanelFatShark221Binding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Refers to the same object as rootView.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView bg;

  private LayoutWidgetXpanelFatShark221Binding(
      @NonNull FrameLayout rootView,
      @NonNull ImageView bg, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.bg = bg;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetXpanelFatShark221Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetXpanelFatShark221Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent passed in affects only layout params; attaching happens separately below.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_xpanel_fat_shark_22_1, parent, false);
    // A null parent with attachToParent true makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Needs a FrameLayout root that contains bg. Otherwise the cast throws ClassCastException or the
   * missing-id path throws NullPointerException.
   */
  @NonNull
  public static LayoutWidgetXpanelFatShark221Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg;
      ImageView bg = rootView.findViewById(R.id.bg);
      if (bg == null) {
        break missingId;
      }
      FrameLayout container = (FrameLayout) rootView;
      return new LayoutWidgetXpanelFatShark221Binding((FrameLayout) rootView, bg, container);
    }
    // Reached only when bg is absent, so the message always names bg's resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
