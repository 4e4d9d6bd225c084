/*
 * Wraps the wooden fish kick-once layout and holds just its FrameLayout root, with no child views
 * bound. inflate loads the layout unattached, attaches it to parent when requested, and bind casts
 * the root into the holder.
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

public final class LayoutWidgetWoodenFish22KickOnceBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutWidgetWoodenFish22KickOnceBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater does not attach the view; the addView step below does. That step requires
    // parent to be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish_22_kick_once, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish22KickOnceBinding bind(@NonNull View rootView) {
    // A null root throws with a message from StringDecoder.decode. Any non-null view passes this
    // check, but one that is not a FrameLayout throws at the cast below.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    return new LayoutWidgetWoodenFish22KickOnceBinding((FrameLayout) rootView);
  }
}
