/*
 * Provides typed references for another wooden fish widget layout, whose FrameLayout root contains
 * two FrameLayout containers, the ivBg and ivEnlarge ImageViews, and the tvTodayClick TextView.
 * inflate loads the layout unattached, attaches it to parent on request, and calls bind. bind
 * resolves the five children by id in order and constructs the holder only when every lookup
 * succeeds. parentLayout holds the root itself, so it and rootView are the same object.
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

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class LayoutWidgetWoodenFish2421Binding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout flWoodenFishContainer;

  @NonNull
  public final FrameLayout flWoodenFishTextContainer;

  @NonNull
  public final ImageView ivBg;

  @NonNull
  public final ImageView ivEnlarge;

  /**
   * Filled by bind with the root cast to FrameLayout, not by an id lookup, so it is the same view
   * as rootView.
   */
  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final TextView tvTodayClick;

  private LayoutWidgetWoodenFish2421Binding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout flWoodenFishContainer, @NonNull FrameLayout flWoodenFishTextContainer,
      @NonNull ImageView ivBg, @NonNull ImageView ivEnlarge, @NonNull FrameLayout parentLayout,
      @NonNull TextView tvTodayClick) {
    this.rootView = rootView;
    this.flWoodenFishContainer = flWoodenFishContainer;
    this.flWoodenFishTextContainer = flWoodenFishTextContainer;
    this.ivBg = ivBg;
    this.ivEnlarge = ivEnlarge;
    this.parentLayout = parentLayout;
    this.tvTodayClick = tvTodayClick;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetWoodenFish2421Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetWoodenFish2421Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; parent only supplies layout
    // params. The addView call below needs parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.layout_widget_wooden_fish2_42_1, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetWoodenFish2421Binding bind(@NonNull View rootView) {
    // Look up each child; the first one missing is reported by its resource name.
    int id;
    // Before each findViewById call, id is set to the id being looked up, so a break leaves it on
    // the first absent child. When all five are found, the block ends in the return and the throw
    // after it is never reached.
    missingId: {
      id = R.id.flWoodenFishContainer;
      FrameLayout flWoodenFishContainer = rootView.findViewById(id);
      if (flWoodenFishContainer == null) {
        break missingId;
      }

      id = R.id.flWoodenFishTextContainer;
      FrameLayout flWoodenFishTextContainer = rootView.findViewById(id);
      if (flWoodenFishTextContainer == null) {
        break missingId;
      }

      id = com.evnenor.mk.R.id.ivBg;
      ImageView ivBg = rootView.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivEnlarge;
      ImageView ivEnlarge = rootView.findViewById(id);
      if (ivEnlarge == null) {
        break missingId;
      }

      // A cast of the root rather than a lookup, so it cannot cause a break to the error path. A
      // root that is not a FrameLayout throws a ClassCastException at this step.
      FrameLayout parentLayout = (FrameLayout) rootView;

      id = R.id.tvTodayClick;
      TextView tvTodayClick = rootView.findViewById(id);
      if (tvTodayClick == null) {
        break missingId;
      }

      return new LayoutWidgetWoodenFish2421Binding((FrameLayout) rootView, flWoodenFishContainer,
          flWoodenFishTextContainer, ivBg, ivEnlarge, parentLayout, tvTodayClick);
    }
    // Example: if flWoodenFishContainer is found but flWoodenFishTextContainer is not, id equals
    // R.id.flWoodenFishTextContainer. The message becomes the decoded prefix plus that view's full
    // resource name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("") + missingId);
  }
}
