/*
 * Binds one entry of the mk_item_vip_list_nature layout: a ConstraintLayout root holding an inner
 * ConstraintLayout and three TextViews for price, time and unit price. Inflation creates the tree
 * and calls bind. bind resolves the four children by id in order and builds the binding only when
 * all are present. The first missing one is reported through a NullPointerException ending with
 * its resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class MkItemVipListNatureBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout clVipListItem;

  @NonNull
  public final TextView tvVipListItemPrice;

  @NonNull
  public final TextView tvVipListItemTime;

  @NonNull
  public final TextView tvVipListItemUnitPrice;

  private MkItemVipListNatureBinding(@NonNull ConstraintLayout rootView, @NonNull ConstraintLayout clVipListItem, @NonNull TextView tvVipListItemPrice, @NonNull TextView tvVipListItemTime, @NonNull TextView tvVipListItemUnitPrice) {
    this.rootView = rootView;
    this.clVipListItem = clVipListItem;
    this.tvVipListItemPrice = tvVipListItemPrice;
    this.tvVipListItemTime = tvVipListItemTime;
    this.tvVipListItemUnitPrice = tvVipListItemUnitPrice;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkItemVipListNatureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The entry is inflated unattached so parent only gives layout params; attachToParent true
    // calls addView on parent, which therefore must not be null.
    View root = inflater.inflate(R.layout.mk_item_vip_list_nature, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkItemVipListNatureBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Lookups go clVipListItem, tvVipListItemPrice, tvVipListItemTime, tvVipListItemUnitPrice; if
    // the price and unit price views are both absent, only the price view is named.
    missingId: {
      // clVipListItem is a ConstraintLayout found by id inside the tree and is a separate object
      // from rootView, which is the layout's root.
      id = R.id.clVipListItem;
      ConstraintLayout clVipListItem = (ConstraintLayout) rootView.findViewById(id);
      if (clVipListItem == null) {
        break missingId;
      }

      id = R.id.tvVipListItemPrice;
      TextView tvVipListItemPrice = (TextView) rootView.findViewById(id);
      if (tvVipListItemPrice == null) {
        break missingId;
      }

      id = R.id.tvVipListItemTime;
      TextView tvVipListItemTime = (TextView) rootView.findViewById(id);
      if (tvVipListItemTime == null) {
        break missingId;
      }

      id = R.id.tvVipListItemUnitPrice;
      TextView tvVipListItemUnitPrice = (TextView) rootView.findViewById(id);
      if (tvVipListItemUnitPrice == null) {
        break missingId;
      }

      // Succeeds only with all four children found; a root that is not a ConstraintLayout still
      // fails here with ClassCastException.
      return new MkItemVipListNatureBinding((ConstraintLayout) rootView, clVipListItem, tvVipListItemPrice, tvVipListItemTime, tvVipListItemUnitPrice);
    }
    // getResourceName gives the package:type/name form of the first id that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
