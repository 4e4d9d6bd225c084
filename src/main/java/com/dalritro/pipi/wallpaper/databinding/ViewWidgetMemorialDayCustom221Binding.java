/*
 * Binds the view_widget_memorial_day_custom_22_1 layout to typed fields. inflate builds the view
 * tree, attaches it if asked, then passes it to bind, which looks up a background image and three
 * text views by id. The lookups run in a fixed order inside a labeled block, and the first view
 * not found stops construction with a NullPointerException that names its resource. The root must
 * be a ConstraintLayout and is stored twice, as rootView and as llContainer.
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

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class ViewWidgetMemorialDayCustom221Binding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivBg;

  /**
   * This is the same object as the root, not a separate child, so changes made through it affect
   * the view returned by getRoot.
   */
  @NonNull
  public final ConstraintLayout llContainer;

  @NonNull
  public final TextView tvDayNum;

  @NonNull
  public final TextView tvMemorialDay;

  @NonNull
  public final TextView tvTitle;

  private ViewWidgetMemorialDayCustom221Binding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivBg, @NonNull ConstraintLayout llContainer, @NonNull TextView tvDayNum,
      @NonNull TextView tvMemorialDay, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.llContainer = llContainer;
    this.tvDayNum = tvDayNum;
    this.tvMemorialDay = tvMemorialDay;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewWidgetMemorialDayCustom221Binding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewWidgetMemorialDayCustom221Binding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated unattached so that bind receives the bare root; addView follows when
    // requested, which needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.view_widget_memorial_day_custom_22_1,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewWidgetMemorialDayCustom221Binding bind(@NonNull View rootView) {
    // Holds the id of the latest lookup, so after a break it identifies the missing view. For
    // example, if ivBg is found but tvDayNumber is not, id still holds tvDayNumber's id and the
    // message names that resource.
    int id;
    missingId: {
      id = R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      // No lookup is needed here, because the container is the root itself cast to
      // ConstraintLayout; a root of any other type throws ClassCastException.
      ConstraintLayout llContainer = (ConstraintLayout) rootView;

      id = com.dalritro.pipi.wallpaper.R.id.tvDayNumber;
      TextView tvDayNum = rootView.findViewById(id);
      if (tvDayNum == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.tvMemorialDay;
      TextView tvMemorialDay = rootView.findViewById(id);
      if (tvMemorialDay == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ViewWidgetMemorialDayCustom221Binding((ConstraintLayout) rootView, ivBg,
          llContainer, tvDayNum, tvMemorialDay, tvTitle);
    }
    // This line is reached only through a break. getResourceName turns the failing id into its
    // package:type/entry name, which is appended to the decoded message prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
