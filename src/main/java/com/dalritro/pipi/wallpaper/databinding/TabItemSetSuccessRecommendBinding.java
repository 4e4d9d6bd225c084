/*
 * Gives typed access to the tab_item_set_success_recommend layout: an image, an inner
 * RelativeLayout and a text view under a RelativeLayout root. The inflate overloads build the tree
 * and hand the root to bind. bind looks up the three children in a fixed order and throws naming
 * the first missing one; otherwise it casts the root and returns the binding.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class TabItemSetSuccessRecommendBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView tabItemImage;

  /**
   * This is a child found by id, not the root, though both are RelativeLayouts.
   */
  @NonNull
  public final RelativeLayout tabItemLayout;

  @NonNull
  public final TextView tabItemText;

  private TabItemSetSuccessRecommendBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView tabItemImage, @NonNull RelativeLayout tabItemLayout,
      @NonNull TextView tabItemText) {
    this.rootView = rootView;
    this.tabItemImage = tabItemImage;
    this.tabItemLayout = tabItemLayout;
    this.tabItemText = tabItemText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TabItemSetSuccessRecommendBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TabItemSetSuccessRecommendBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that inflate returns this layout's root for bind; attaching happens
    // below and needs a non-null parent when requested.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.tab_item_set_success_recommend,
        parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TabItemSetSuccessRecommendBinding bind(@NonNull View rootView) {
    int id;
    // Order is imgTabItem, rlTabItem, tvTabItem. If the image and inner layout are found but
    // tvTabItem is not, id is left at tvTabItem's id, and the thrown message carries that resource
    // name.
    missingId: {
      id = R.id.imgTabItem;
      ImageView tabItemImage = (ImageView) rootView.findViewById(id);
      if (tabItemImage == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.rlTabItem;
      RelativeLayout tabItemLayout = (RelativeLayout) rootView.findViewById(id);
      if (tabItemLayout == null) {
        break missingId;
      }

      id = R.id.tvTabItem;
      TextView tabItemText = (TextView) rootView.findViewById(id);
      if (tabItemText == null) {
        break missingId;
      }

      // The root is cast only after all three children are found, so a missing child is reported
      // ahead of any ClassCastException from a wrong root type.
      return new TabItemSetSuccessRecommendBinding((RelativeLayout) rootView, tabItemImage,
          tabItemLayout, tabItemText);
    }
    // getResourceName converts the numeric id left in id into a readable resource name for the
    // exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
