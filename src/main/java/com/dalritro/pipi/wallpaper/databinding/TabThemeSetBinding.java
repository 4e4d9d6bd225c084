/*
 * Wraps the inflated tab_theme_set layout, keeping its root RelativeLayout, the tab item
 * container, its TextView and the line view as public fields. The inflate overloads create the
 * tree and hand it to bind, which checks each child in turn and builds the binding. bind also
 * accepts a tree inflated by other means. The first child it cannot find ends the call with a
 * NullPointerException carrying that child's resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TabThemeSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout rlTabItem;

  @NonNull
  public final TextView tvTabItem;

  @NonNull
  public final View vLine;

  private TabThemeSetBinding(@NonNull RelativeLayout rootView, @NonNull RelativeLayout rlTabItem,
      @NonNull TextView tvTabItem, @NonNull View vLine) {
    this.root = rootView;
    this.rlTabItem = rlTabItem;
    this.tvTabItem = tvTabItem;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TabThemeSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabThemeSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so it can supply layout params, and the root is not attached. When
    // attachToParent is true the root is added explicitly, which requires parent to be non-null.
    View root = inflater.inflate(R.layout.tab_theme_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabThemeSetBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // id is reassigned before every lookup, so breaking out leaves it holding the missing view's
    // id for the message. A root that is not a RelativeLayout fails at the cast with
    // ClassCastException.
    missingId: {
      id = R.id.rlTabItem;
      RelativeLayout rlTabItem = rootView.findViewById(id);
      if (rlTabItem == null) {
        break missingId;
      }

      id = com.evnenor.mk.R.id.tvTabItem;
      TextView tvTabItem = rootView.findViewById(id);
      if (tvTabItem == null) {
        break missingId;
      }

      id = com.evnenor.mk.R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new TabThemeSetBinding((RelativeLayout) rootView, rlTabItem, tvTabItem, vLine);
    }
    // The numeric id becomes a readable "package:id/name" string through the view's Resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
