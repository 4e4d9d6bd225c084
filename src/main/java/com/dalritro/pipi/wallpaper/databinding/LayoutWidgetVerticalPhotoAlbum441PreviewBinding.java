/*
 * Wraps the vertical photo album preview layout and exposes no child views, only its FrameLayout
 * root. inflate loads the layout unattached, adds it to parent when attachToParent is true, and
 * then bind casts the root and stores it.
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

public final class LayoutWidgetVerticalPhotoAlbum441PreviewBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private LayoutWidgetVerticalPhotoAlbum441PreviewBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // When parent is given, it only provides layout params here. Because addView is called on it,
    // parent must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_widget_vertical_photo_album_44_1_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetVerticalPhotoAlbum441PreviewBinding bind(@NonNull View rootView) {
    // A null root throws with a message from StringDecoder.decode. A root that is not a
    // FrameLayout passes this check and fails at the cast on the return line.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    return new LayoutWidgetVerticalPhotoAlbum441PreviewBinding((FrameLayout) rootView);
  }
}
