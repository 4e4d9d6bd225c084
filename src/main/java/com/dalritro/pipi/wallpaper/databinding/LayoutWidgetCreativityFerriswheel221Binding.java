/*
 * Gives typed access to the views of one inflated layout. inflate creates the view tree from its
 * layout resource and hands the root to bind, which finds the ImageView with id bg and stores it
 * with the root. The root has to be a FrameLayout, and both frameLayout and getRoot return that
 * one object.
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

public final class LayoutWidgetCreativityFerriswheel221Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final FrameLayout frameLayout;

  private LayoutWidgetCreativityFerriswheel221Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView background, @NonNull FrameLayout frameLayout) {
    this.rootView = rootView;
    this.background = background;
    this.frameLayout = frameLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetCreativityFerriswheel221Binding inflate(
      @NonNull LayoutInflater inflater) {
    // No parent is used, so the result is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetCreativityFerriswheel221Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so the layout root, not the parent, is returned and passed to
    // bind.
    View root = inflater.inflate(
        com.dalritro.pipi.wallpaper.R.layout.layout_widget_creativity_ferriswheel_22_1, parent, false);
    if (attachToParent) {
      // Throws when attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetCreativityFerriswheel221Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.bg;
      ImageView background = (ImageView) rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      // The cast fails with ClassCastException if the layout root is not a FrameLayout.
      FrameLayout frameLayout = (FrameLayout) rootView;

      return new LayoutWidgetCreativityFerriswheel221Binding((FrameLayout) rootView, background,
          frameLayout);
    }
    // With bg as the only lookup, id is R.id.bg here; its resource name is appended to the decoded
    // prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
