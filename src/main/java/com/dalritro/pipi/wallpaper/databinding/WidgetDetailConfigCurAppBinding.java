/*
 * Binds the widget_detail_config_cur_app layout: an icon, a right arrow and two text views,
 * texName and tvName, inside a ConstraintLayout root. inflate creates the tree and passes its root
 * to bind. bind finds the four children by id in order and returns the binding only if all are
 * present; otherwise it throws with the name of the first missing id.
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

public final class WidgetDetailConfigCurAppBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final ImageView rightArrow;

  @NonNull
  public final TextView texName;

  @NonNull
  public final TextView tvName;

  private WidgetDetailConfigCurAppBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivIcon, @NonNull ImageView rightArrow, @NonNull TextView texName,
      @NonNull TextView tvName) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.rightArrow = rightArrow;
    this.texName = texName;
    this.tvName = tvName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDetailConfigCurAppBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDetailConfigCurAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout resource comes from the app's R while some ids below come from the imported R.
    // parent is needed only when attachToParent is true.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.widget_detail_config_cur_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDetailConfigCurAppBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // id is updated before each lookup, so a break leaves it naming the view that failed, checked
    // in the order ivIcon, rightArrow, texName, tvName.
    missingId: {
      id = R.id.ivIcon;
      ImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      // rightArrow and texName use the app's R, while ivIcon and tvName use the imported R, so
      // each constant must match the id set in this layout.
      id = com.dalritro.pipi.wallpaper.R.id.rightArrow;
      ImageView rightArrow = rootView.findViewById(id);
      if (rightArrow == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.texName;
      TextView texName = rootView.findViewById(id);
      if (texName == null) {
        break missingId;
      }

      id = R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout for this cast; any other type throws
      // ClassCastException.
      return new WidgetDetailConfigCurAppBinding((ConstraintLayout) rootView, ivIcon, rightArrow,
          texName, tvName);
    }
    // This line is reached only through a break, and getResourceName turns the failing id into its
    // full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
