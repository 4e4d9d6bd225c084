/*
 * Binds the view_widget_mlik_tea_bear_battery_22 layout: a FrameLayout root holding two image
 * views and two text views. inflate creates the tree, attaches it on request and hands it to bind.
 * bind finds each child by id in turn, and a single missing child makes it throw a
 * NullPointerException naming that child's resource instead of returning a partial binding.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class ViewWidgetMlikTeaBearBattery22Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvBattery;

  @NonNull
  public final TextView tvPre;

  private ViewWidgetMlikTeaBearBattery22Binding(@NonNull FrameLayout rootView,
      @NonNull ImageView ivBg, @NonNull ImageView ivStatus, @NonNull TextView tvBattery,
      @NonNull TextView tvPre) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivStatus = ivStatus;
    this.tvBattery = tvBattery;
    this.tvPre = tvPre;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached and then added by hand, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_mlik_tea_bear_battery_22,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetMlikTeaBearBattery22Binding bind(@NonNull View rootView) {
    // Set before each lookup so that the failure path knows which id came back null. If ivBg and
    // ivStatus resolve but tvBattery does not, id holds tvBattery's id when control breaks out.
    int id;
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ivStatus;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = R.id.tvBattery;
      TextView tvBattery = rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvPre;
      TextView tvPre = rootView.findViewById(id);
      if (tvPre == null) {
        break missingId;
      }

      // Reached only after all four lookups succeed; the cast throws ClassCastException when the
      // root is not a FrameLayout.
      return new ViewWidgetMlikTeaBearBattery22Binding((FrameLayout) rootView, ivBg, ivStatus,
          tvBattery, tvPre);
    }
    // getResourceName converts the remembered id into its package:type/entry name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
