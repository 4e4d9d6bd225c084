/*
 * Binds the mk_activity_shell layout: a ConstraintLayout root with a back ImageView, two
 * FrameLayout containers and a launcher ImageView. The inflate overloads build the tree and call
 * bind. bind looks the four children up by id in a fixed order and builds the binding only when
 * all four are found. Otherwise it throws a NullPointerException whose message ends with the
 * resource name of the first child not found.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class MkActivityShellBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final FrameLayout containerAvatar;

  @NonNull
  public final FrameLayout containerOther;

  @NonNull
  public final ImageView launcherImage;

  private MkActivityShellBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull FrameLayout containerAvatar, @NonNull FrameLayout containerOther, @NonNull ImageView launcherImage) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.containerAvatar = containerAvatar;
    this.containerOther = containerOther;
    this.launcherImage = launcherImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkActivityShellBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkActivityShellBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so parent only provides layout params; attachToParent true then
    // adds the root by hand and needs a non-null parent.
    View root = inflater.inflate(R.layout.mk_activity_shell, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkActivityShellBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Order is back_button, container_avatar, container_other, launcher_image, and the first miss
    // wins: with container_other and launcher_image both absent, the message names
    // container_other.
    missingId: {
      id = R.id.back_button;
      ImageView backButton = (ImageView) rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.container_avatar;
      FrameLayout containerAvatar = (FrameLayout) rootView.findViewById(id);
      if (containerAvatar == null) {
        break missingId;
      }

      id = R.id.container_other;
      FrameLayout containerOther = (FrameLayout) rootView.findViewById(id);
      if (containerOther == null) {
        break missingId;
      }

      id = R.id.launcher_image;
      ImageView launcherImage = (ImageView) rootView.findViewById(id);
      if (launcherImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; otherwise this cast throws ClassCastException even
      // though every child was found.
      return new MkActivityShellBinding((ConstraintLayout) rootView, backButton, containerAvatar, containerOther, launcherImage);
    }
    // getResourceName turns the numeric id into package:type/name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
