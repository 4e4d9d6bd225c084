/*
 * Binds the dialog_qr_code_wp_upload layout: a LinearLayout root with an upload TextView and a
 * cancel TextView. The inflate overloads create the tree and delegate to bind. bind finds
 * btnUpload and then btnCancel by id and builds the binding only when both are present. If either
 * is absent it throws a NullPointerException whose message ends with that view's resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import unnamed.StringDecoder;

public final class DialogQrCodeWpUploadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnUpload;

  @NonNull
  public final TextView btnCancel;

  private DialogQrCodeWpUploadBinding(@NonNull LinearLayout rootView, @NonNull TextView btnUpload, @NonNull TextView btnCancel) {
    this.rootView = rootView;
    this.btnUpload = btnUpload;
    this.btnCancel = btnCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // parent is used only for layout params here; attaching is done separately, so attachToParent
    // true with a null parent fails at addView.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.dialog_qr_code_wp_upload, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeWpUploadBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // btnUpload is looked up first, so a layout missing both buttons is reported as missing
    // btnUpload.
    missingId: {
      id = com.dalritro.pipi.wallpaper.R.id.btnUpload;
      TextView btnUpload = (TextView) rootView.findViewById(id);
      if (btnUpload == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.btnCancel;
      TextView btnCancel = (TextView) rootView.findViewById(id);
      if (btnCancel == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new DialogQrCodeWpUploadBinding((LinearLayout) rootView, btnUpload, btnCancel);
    }
    // The missing id is turned into its full resource name, package:type/name, for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
