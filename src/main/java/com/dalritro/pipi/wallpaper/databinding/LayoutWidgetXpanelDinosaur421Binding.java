/*
 * Binds the dinosaur 42_1 widget layout so callers get its background and four status icons as
 * typed fields. Both inflate overloads build the root view and pass it to bind. bind looks up each
 * child by id, fails on the first one it cannot find, and otherwise wraps the root, which also
 * serves as container. The binding holds only view references.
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
public final class LayoutWidgetXpanelDinosaur421Binding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the same FrameLayout as rootView, because bind passes the one cast root for both.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final ImageView ivBluetooth;

  @NonNull
  public final ImageView ivCellular;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivWifi;

  private LayoutWidgetXpanelDinosaur421Binding(
      @NonNull FrameLayout rootView,
      @NonNull ImageView bg,
      @NonNull ImageView ivBluetooth, @NonNull ImageView ivCellular, @NonNull ImageView ivLight,
      @NonNull ImageView ivWifi, @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.bg = bg;
    this.ivBluetooth = ivBluetooth;
    this.ivCellular = ivCellular;
    this.ivLight = ivLight;
    this.ivWifi = ivWifi;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is neither attached nor given layout params from a
   * parent.
   */
  @NonNull
  public static LayoutWidgetXpanelDinosaur421Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetXpanelDinosaur421Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout params here, and attaching is done by hand below.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_xpanel_dinosaur_42_1, parent, false);
    // A true attachToParent needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a FrameLayout, or the cast at the end throws ClassCastException.
   */
  @NonNull
  public static LayoutWidgetXpanelDinosaur421Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is set before each lookup, so a break leaves the id of the first missing view. If
      // ivCellular is absent, id holds its id and ivLight is never searched.
      id = R.id.bg;
      ImageView bg = rootView.findViewById(R.id.bg);
      if (bg == null) {
        break missingId;
      }
      id = com.dalritro.pipi.wallpaper.R.id.ivBluetooth;
      ImageView ivBluetooth = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.ivBluetooth);
      if (ivBluetooth == null) {
        break missingId;
      }
      id = com.dalritro.pipi.wallpaper.R.id.ivCellular;
      ImageView ivCellular = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.ivCellular);
      if (ivCellular == null) {
        break missingId;
      }
      id = com.dalritro.pipi.wallpaper.R.id.ivLight;
      ImageView ivLight = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.ivLight);
      if (ivLight == null) {
        break missingId;
      }
      id = com.dalritro.pipi.wallpaper.R.id.ivWifi;
      ImageView ivWifi = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.ivWifi);
      if (ivWifi == null) {
        break missingId;
      }
      FrameLayout container = (FrameLayout) rootView;
      return new LayoutWidgetXpanelDinosaur421Binding((FrameLayout) rootView, bg, ivBluetooth,
          ivCellular, ivLight, ivWifi, container);
    }
    // Appends the resource name of the failing id to the decoded prefix for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
