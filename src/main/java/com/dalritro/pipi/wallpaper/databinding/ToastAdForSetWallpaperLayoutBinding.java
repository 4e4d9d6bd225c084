/*
 * Wraps the toast_ad_for_set_wallpaper_layout tree, keeping its root ConstraintLayout and the
 * TextView found under id text. The inflate overloads create the tree and call bind, which
 * performs the single lookup and builds the binding. bind also works on a tree inflated elsewhere.
 * If the TextView is absent, it throws a NullPointerException naming the missing resource.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ToastAdForSetWallpaperLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final TextView text;

  private ToastAdForSetWallpaperLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView text) {
    this.root = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToastAdForSetWallpaperLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastAdForSetWallpaperLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets it supply layout params without attaching. Attaching is done just below
    // only when attachToParent is true, so that case needs a non-null parent.
    View root = inflater.inflate(R.layout.toast_ad_for_set_wallpaper_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastAdForSetWallpaperLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // With only one lookup, a break always means text was missing. The root must also be a
    // ConstraintLayout, or the cast below throws ClassCastException.
    missingId: {
      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ToastAdForSetWallpaperLayoutBinding((ConstraintLayout) rootView, text);
    }
    // The stored id becomes a full "package:id/name" string for the thrown message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
