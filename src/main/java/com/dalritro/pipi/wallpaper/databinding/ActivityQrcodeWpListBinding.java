/*
 * Gives typed access to the views of the activity_qrcode_wp_list layout: a back ImageView, a
 * PageRefreshLayout and a RecyclerView under a LinearLayout root. Both inflate overloads build the
 * view tree and pass its root to bind. bind looks up each child by id in a fixed order and returns
 * an instance only when all three are found. Otherwise it throws a NullPointerException whose
 * message ends with the first missing view's resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ImageView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.drake.brv.PageRefreshLayout;
import unnamed.StringDecoder;

public final class ActivityQrcodeWpListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final PageRefreshLayout refreshLayout;

  @NonNull
  public final RecyclerView recyclerView;

  private ActivityQrcodeWpListBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack, @NonNull PageRefreshLayout refreshLayout, @NonNull RecyclerView recyclerView) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.refreshLayout = refreshLayout;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityQrcodeWpListBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params; attaching happens
    // below, which means attachToParent true needs a non-null parent or addView throws.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.activity_qrcode_wp_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityQrcodeWpListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    // The lookups run ivBack, refreshLayout, recyclerView; when both ivBack and recyclerView are
    // absent, the error names ivBack because the block stops at the first miss.
    missingId: {
      id = com.dalritro.pipi.wallpaper.R.id.ivBack;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.refreshLayout;
      PageRefreshLayout refreshLayout = (PageRefreshLayout) rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; the cast throws ClassCastException if the passed
      // root is not a LinearLayout.
      return new ActivityQrcodeWpListBinding((LinearLayout) rootView, ivBack, refreshLayout, recyclerView);
    }
    // getResourceName turns the int id into its package:type/name form for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
