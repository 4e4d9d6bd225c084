/*
 * Typed handles to the views of the QR-code wallpaper detail layout. inflate builds the layout and
 * passes its root to bind. bind looks each id up under that root in field order, and either
 * returns a binding holding all seven views or throws naming the first id it could not find.
 * getRoot gives the root LinearLayout to set as content or add to a parent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.dalritro.pipi.wallpaper.qrcode.detail.view.WallpaperQRContainer;
import unnamed.StringDecoder;

/**
 * Fields are final and set once in the private constructor, which only bind calls.
 */
public final class ActivityQrcodeWpDetailBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final WallpaperQRContainer qrContainer;

  @NonNull
  public final LinearLayout bottomBar;

  @NonNull
  public final TextView tvUpload;

  @NonNull
  public final TextView tvSave;

  @NonNull
  public final TextView tvSetWallpaper;

  private ActivityQrcodeWpDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull TextView tvTitle, @NonNull WallpaperQRContainer qrContainer, @NonNull LinearLayout bottomBar, @NonNull TextView tvUpload, @NonNull TextView tvSave, @NonNull TextView tvSetWallpaper) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.tvTitle = tvTitle;
    this.qrContainer = qrContainer;
    this.bottomBar = bottomBar;
    this.tvUpload = tvUpload;
    this.tvSave = tvSave;
    this.tvSetWallpaper = tvSetWallpaper;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // attachToParent is always false here, so parent only supplies layout params; the root is
    // added by hand afterwards when asked.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_qrcode_wp_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeWpDetailBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = com.dalritro.pipi.wallpaper.R.id.ivBack;
      // Searches rootView and its descendants; the cast throws ClassCastException if the id
      // belongs to another view type.
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvTitle;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.qrContainer;
      WallpaperQRContainer qrContainer = (WallpaperQRContainer) rootView.findViewById(id);
      if (qrContainer == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.bottomBar;
      LinearLayout bottomBar = (LinearLayout) rootView.findViewById(id);
      if (bottomBar == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvUpload;
      TextView tvUpload = (TextView) rootView.findViewById(id);
      if (tvUpload == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvSave;
      TextView tvSave = (TextView) rootView.findViewById(id);
      if (tvSave == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvSetWallpaper;
      TextView tvSetWallpaper = (TextView) rootView.findViewById(id);
      if (tvSetWallpaper == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeed; rootView must itself be a LinearLayout, or
      // this cast throws.
      return new ActivityQrcodeWpDetailBinding((LinearLayout) rootView, ivBack, tvTitle, qrContainer, bottomBar, tvUpload, tvSave, tvSetWallpaper);
    }
    // getResourceName gives the id's package:type/entry name for the message, ending in id/ivBack
    // when ivBack is the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
