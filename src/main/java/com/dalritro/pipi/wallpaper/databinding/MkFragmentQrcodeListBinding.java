/*
 * Binds the mk_fragment_qrcode_list layout: a ConstraintLayout root containing a PageRefreshLayout
 * and a RecyclerView list. inflate loads the layout and forwards the root to bind, and bind
 * resolves both children by id. It returns a binding only if both exist, else it throws naming the
 * missing id.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.drake.brv.PageRefreshLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class MkFragmentQrcodeListBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final PageRefreshLayout page;

  @NonNull
  public final RecyclerView rvList;

  private MkFragmentQrcodeListBinding(@NonNull ConstraintLayout rootView,
      @NonNull PageRefreshLayout page, @NonNull RecyclerView rvList) {
    this.rootView = rootView;
    this.page = page;
    this.rvList = rvList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentQrcodeListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentQrcodeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build layout params; with attachToParent true it
    // is added below and so must be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_qrcode_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentQrcodeListBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      // page is searched first; if it is missing, the error names page and rv_list is not looked
      // up.
      id = R.id.page;
      PageRefreshLayout page = (PageRefreshLayout) rootView.findViewById(id);
      if (page == null) {
        break missingId;
      }

      id = R.id.rv_list;
      // The cast requires a RecyclerView or subclass at rv_list, otherwise ClassCastException is
      // thrown instead of the missing-view exception.
      RecyclerView rvList = (RecyclerView) rootView.findViewById(id);
      if (rvList == null) {
        break missingId;
      }

      return new MkFragmentQrcodeListBinding((ConstraintLayout) rootView, page, rvList);
    }
    // The message ends with the full resource name of whichever of the two ids was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
