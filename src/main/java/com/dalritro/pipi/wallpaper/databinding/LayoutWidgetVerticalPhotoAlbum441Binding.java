/*
 * Gives typed access to the vertical photo album widget layout: a FrameLayout root holding a
 * background ImageView and a TextClock. inflate loads the layout without attaching it, adds it to
 * the parent when asked, and hands the root to bind. bind looks up the two children by id in a
 * fixed order and builds the holder only when both are found. The root itself is stored as both
 * rootView and frame.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class LayoutWidgetVerticalPhotoAlbum441Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView backgroundImage;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final TextClock textClock;

  private LayoutWidgetVerticalPhotoAlbum441Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView backgroundImage, @NonNull FrameLayout frame,
      @NonNull TextClock textClock) {
    this.rootView = rootView;
    this.backgroundImage = backgroundImage;
    this.frame = frame;
    this.textClock = textClock;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that parent only shapes the layout params. Attaching happens
    // in the following step, which calls addView on parent and so requires it to be non-null when
    // attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_vertical_photo_album_44_1,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441Binding bind(@NonNull View rootView) {
    // Look up each child; the first one missing is reported by its resource name.
    int id;
    // id is overwritten before each lookup, so after a break it holds the id that failed. For
    // example, if bg is found but textClock1 is not, id equals textClock1 and the exception names
    // that view.
    missingId: {
      id = R.id.bg;
      ImageView backgroundImage = rootView.findViewById(id);
      if (backgroundImage == null) {
        break missingId;
      }

      // frame needs no lookup because it is the root cast to FrameLayout, so it can never take the
      // missing-id path. A root of another type throws a ClassCastException here instead.
      FrameLayout frame = (FrameLayout) rootView;

      id = com.dalritro.pipi.wallpaper.R.id.textClock1;
      TextClock textClock = rootView.findViewById(id);
      if (textClock == null) {
        break missingId;
      }

      return new LayoutWidgetVerticalPhotoAlbum441Binding((FrameLayout) rootView, backgroundImage,
          frame, textClock);
    }
    // Reached only through a break from the block above. getResourceName turns the failing numeric
    // id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
