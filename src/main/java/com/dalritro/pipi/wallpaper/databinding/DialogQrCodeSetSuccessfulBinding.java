/*
 * Binds the dialog_qr_code_set_successful layout: a LinearLayout root holding a close ImageView
 * and a confirm TextView. Either inflate overload builds the tree and hands its root to bind. bind
 * resolves close and then confirm by id and constructs the binding only when both exist. Otherwise
 * it throws a NullPointerException ending with the resource name of the first missing view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import unnamed.StringDecoder;

public final class DialogQrCodeSetSuccessfulBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView confirm;

  private DialogQrCodeSetSuccessfulBinding(@NonNull LinearLayout rootView, @NonNull ImageView close, @NonNull TextView confirm) {
    this.rootView = rootView;
    this.close = close;
    this.confirm = confirm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflated unattached so parent only supplies layout params; with attachToParent true the
    // parent must not be null, since addView is called on it directly.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.dialog_qr_code_set_successful, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeSetSuccessfulBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // close is checked before confirm, so when both are missing the error names close.
    missingId: {
      id = com.dalritro.pipi.wallpaper.R.id.close;
      ImageView close = (ImageView) rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.confirm;
      TextView confirm = (TextView) rootView.findViewById(id);
      if (confirm == null) {
        break missingId;
      }

      // Casting throws ClassCastException if the bound root is not a LinearLayout.
      return new DialogQrCodeSetSuccessfulBinding((LinearLayout) rootView, close, confirm);
    }
    // getResourceName expands the int id to package:type/name so the exception message identifies
    // the missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
