/*
 * Binds the widget_default_4_4 layout: the root RelativeLayout, exposed again as llContainer, and
 * the imgSet image. inflate builds the tree and calls bind, which finds imgSet by id and throws
 * naming it if it is absent.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class WidgetDefault44Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView imgSet;

  @NonNull
  public final RelativeLayout llContainer;

  private WidgetDefault44Binding(@NonNull RelativeLayout rootView, @NonNull ImageView imgSet,
      @NonNull RelativeLayout llContainer) {
    this.rootView = rootView;
    this.imgSet = imgSet;
    this.llContainer = llContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static WidgetDefault44Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetDefault44Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout id is read from the app's own R class while the view id below comes from the
    // imported R, so both must refer to this same layout's resources.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.widget_default_4_4, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetDefault44Binding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // imgSet is the only lookup, so a break always reports imgSet's id.
    missingId: {
      id = R.id.imgSet;
      ImageView imgSet = rootView.findViewById(id);
      if (imgSet == null) {
        break missingId;
      }

      // llContainer gets the root itself, so it and getRoot are the same RelativeLayout; the cast
      // fails with ClassCastException for any other root type.
      return new WidgetDefault44Binding((RelativeLayout) rootView, imgSet, (RelativeLayout) rootView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
