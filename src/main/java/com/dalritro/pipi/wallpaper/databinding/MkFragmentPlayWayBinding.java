/*
 * Binds the mk_fragment_play_way layout's four ImageViews and its ConstraintLayout root into final
 * fields. inflate loads the layout and passes its root to bind, which finds each image by id in
 * order and returns a complete binding or throws on the first one missing. bind can also be called
 * directly on an existing root.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class MkFragmentPlayWayBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivDynWp;

  @NonNull
  public final ImageView ivQrCode;

  @NonNull
  public final ImageView ivTitle;

  @NonNull
  public final ImageView ivWidget;

  private MkFragmentPlayWayBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivDynWp,
      @NonNull ImageView ivQrCode, @NonNull ImageView ivTitle, @NonNull ImageView ivWidget) {
    this.rootView = rootView;
    this.ivDynWp = ivDynWp;
    this.ivQrCode = ivQrCode;
    this.ivTitle = ivTitle;
    this.ivWidget = ivWidget;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentPlayWayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentPlayWayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, the root is added through parent.addView, so a null parent is
    // not allowed in that case.
    View root = inflater.inflate(R.layout.mk_fragment_play_way, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentPlayWayBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups run in the order iv_dyn_wp, iv_qr_code, iv_title, iv_widget; the first null stops
    // the search and leaves id pointing at that view.
    missingId: {
      id = R.id.iv_dyn_wp;
      ImageView ivDynWp = (ImageView) rootView.findViewById(id);
      if (ivDynWp == null) {
        break missingId;
      }

      id = R.id.iv_qr_code;
      ImageView ivQrCode = (ImageView) rootView.findViewById(id);
      if (ivQrCode == null) {
        break missingId;
      }

      // findViewById only searches within this root, so sharing the iv_title id name with another
      // layout does not mix up their views.
      id = R.id.iv_title;
      ImageView ivTitle = (ImageView) rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      id = R.id.iv_widget;
      ImageView ivWidget = (ImageView) rootView.findViewById(id);
      if (ivWidget == null) {
        break missingId;
      }

      // The root is cast after all four images are found; a root that is not a ConstraintLayout
      // throws ClassCastException here.
      return new MkFragmentPlayWayBinding((ConstraintLayout) rootView, ivDynWp, ivQrCode, ivTitle,
          ivWidget);
    }
    // getResourceName turns the stored id into its full resource name, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
