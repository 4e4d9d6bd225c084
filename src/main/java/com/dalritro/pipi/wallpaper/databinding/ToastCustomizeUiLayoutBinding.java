/*
 * Wraps the toast_customize_ui_layout tree: a root ConstraintLayout containing an ImageView
 * (label1) and a TextView (text). Both inflate overloads create the tree and pass it to bind,
 * which looks up the two children in order and creates the binding. bind can also be applied to an
 * existing tree. The first child not found ends binding with a NullPointerException carrying its
 * resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class ToastCustomizeUiLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final ImageView label1;

  @NonNull
  public final TextView text;

  private ToastCustomizeUiLayoutBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView label1, @NonNull TextView text) {
    this.root = rootView;
    this.label1 = label1;
    this.text = text;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ToastCustomizeUiLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ToastCustomizeUiLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent contributes layout params but is not attached to. Attaching happens only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.toast_customize_ui_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ToastCustomizeUiLayoutBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // label1 is looked up before text, and id is updated before each lookup. If both are missing,
    // the reported name is label1. A root that is not a ConstraintLayout fails at the cast with
    // ClassCastException.
    missingId: {
      id = R.id.label1;
      ImageView label1 = rootView.findViewById(id);
      if (label1 == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = rootView.findViewById(id);
      if (text == null) {
        break missingId;
      }

      return new ToastCustomizeUiLayoutBinding((ConstraintLayout) rootView, label1, text);
    }
    // getResourceName maps the failing id to "package:id/name" for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
