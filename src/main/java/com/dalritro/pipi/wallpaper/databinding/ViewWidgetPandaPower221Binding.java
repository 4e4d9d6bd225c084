/*
 * Binds the view_widget_panda_power_22_1 layout: a ConstraintLayout root with a status image and a
 * battery text view. inflate inflates the tree detached, attaches it if requested and delegates to
 * bind. bind looks up ivStatus first and tvBattery second, and throws with the resource name of
 * whichever one is first found missing.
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

public final class ViewWidgetPandaPower221Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivStatus;

  @NonNull
  public final TextView tvBattery;

  private ViewWidgetPandaPower221Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivStatus, @NonNull TextView tvBattery) {
    this.rootView = rootView;
    this.ivStatus = ivStatus;
    this.tvBattery = tvBattery;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only shapes the layout params; with true, parent must be
    // non-null for the addView below.
    View root = inflater.inflate(R.layout.view_widget_panda_power_22_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetPandaPower221Binding bind(@NonNull View rootView) {
    // Records the id being searched. For example, a missing ivStatus leaves its id here and skips
    // the tvBattery lookup, so the error names ivStatus.
    int id;
    missingId: {
      id = R.id.ivStatus;
      ImageView ivStatus = rootView.findViewById(id);
      if (ivStatus == null) {
        break missingId;
      }

      id = com.evnenor.mk.R.id.tvBattery;
      TextView tvBattery = rootView.findViewById(id);
      if (tvBattery == null) {
        break missingId;
      }

      // The root cast throws ClassCastException unless the inflated root is a ConstraintLayout.
      return new ViewWidgetPandaPower221Binding((ConstraintLayout) rootView, ivStatus, tvBattery);
    }
    // Runs only after a break out of the labeled block; the message is the decoded prefix followed
    // by the missing view's resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
