/*
 * Gives typed access to the tab_has_set layout: a text view and a line view under a RelativeLayout
 * root. The inflate overloads create the tree and hand the root to bind. bind finds both children
 * by id in order and either builds the binding or throws with the name of the first id it could
 * not find.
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

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class TabHasSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final View lineView;

  @NonNull
  public final TextView tabItemText;

  /**
   * The parameter order (text, then line) differs from the field order. bind is the only caller
   * shown and passes the arguments in matching order.
   */
  private TabHasSetBinding(@NonNull RelativeLayout rootView, @NonNull TextView tabItemText,
      @NonNull View lineView) {
    this.rootView = rootView;
    this.lineView = lineView;
    this.tabItemText = tabItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabHasSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabHasSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout's own root for bind; attachToParent true then needs
    // a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.tab_has_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabHasSetBinding bind(@NonNull View rootView) {
    int id;
    // tvTabItem is checked before vLine. If the text view is missing, the loop-free break leaves
    // id at tvTabItem and vLine is never looked up.
    missingId: {
      id = R.id.tvTabItem;
      TextView tabItemText = (TextView) rootView.findViewById(id);
      if (tabItemText == null) {
        break missingId;
      }

      id = R.id.vLine;
      // Kept as a plain View, so no cast is made and a view of any type carrying this id is
      // accepted.
      View lineView = rootView.findViewById(id);
      if (lineView == null) {
        break missingId;
      }

      return new TabHasSetBinding((RelativeLayout) rootView, tabItemText, lineView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
