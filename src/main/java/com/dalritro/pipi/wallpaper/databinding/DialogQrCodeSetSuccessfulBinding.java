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
  public final ImageView 转想转玩想畅转畅玩;

  @NonNull
  public final TextView 玩玩转想玩想想畅转;

  private DialogQrCodeSetSuccessfulBinding(@NonNull LinearLayout rootView, @NonNull ImageView 转想转玩想畅转畅玩, @NonNull TextView 玩玩转想玩想想畅转) {
    this.rootView = rootView;
    this.转想转玩想畅转畅玩 = 转想转玩想畅转畅玩;
    this.玩玩转想玩想想畅转 = 玩玩转想玩想想畅转;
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
    missingId: {
      id = com.dalritro.pipi.wallpaper.R.id.close;
      ImageView 转想转玩想畅转畅玩 = (ImageView) rootView.findViewById(id);
      if (转想转玩想畅转畅玩 == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.confirm;
      TextView 玩玩转想玩想想畅转 = (TextView) rootView.findViewById(id);
      if (玩玩转想玩想想畅转 == null) {
        break missingId;
      }

      return new DialogQrCodeSetSuccessfulBinding((LinearLayout) rootView, 转想转玩想畅转畅玩, 玩玩转想玩想想畅转);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
