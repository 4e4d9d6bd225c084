/*
 * Gives typed access to the tab_mine_has_set layout: two text views under a RelativeLayout root.
 * The inflate overloads build the tree and pass the root to bind. bind finds tvSelLine and then
 * tvTabItem by id, and either builds the binding or throws with the resource name of the first id
 * that is not present.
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

public final class TabMineHasSetBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Looked up by the tvSelLine id and typed as a TextView, so bind casts whatever view has that id
   * to TextView.
   */
  @NonNull
  public final TextView selLineText;

  @NonNull
  public final TextView tabItemText;

  private TabMineHasSetBinding(@NonNull RelativeLayout rootView, @NonNull TextView selLineText,
      @NonNull TextView tabItemText) {
    this.rootView = rootView;
    this.selLineText = selLineText;
    this.tabItemText = tabItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabMineHasSetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabMineHasSetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns the layout root rather than parent; a true
    // attachToParent then needs a non-null parent.
    View root = inflater.inflate(R.layout.tab_mine_has_set, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabMineHasSetBinding bind(@NonNull View rootView) {
    int id;
    // tvSelLine is tried first. If it is missing, id keeps tvSelLine's id and tvTabItem is never
    // searched; if it is found but tvTabItem is missing, id holds tvTabItem's id.
    missingId: {
      id = R.id.tvSelLine;
      TextView selLineText = (TextView) rootView.findViewById(id);
      if (selLineText == null) {
        break missingId;
      }

      id = com.evnenor.mk.R.id.tvTabItem;
      TextView tabItemText = (TextView) rootView.findViewById(id);
      if (tabItemText == null) {
        break missingId;
      }

      // The root cast follows both lookups, so a wrong root type only shows up as
      // ClassCastException after both text views are found.
      return new TabMineHasSetBinding((RelativeLayout) rootView, selLineText, tabItemText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
