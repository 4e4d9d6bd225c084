/*
 * Binds the single text view of the widget2_item_my_watch_more_adapter layout, whose root is a
 * FrameLayout. inflate creates the tree and calls bind, which returns the binding if tvWatchMore
 * is found and otherwise throws with that id's name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class Widget2ItemMyWatchMoreAdapterBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView tvWatchMore;

  private Widget2ItemMyWatchMoreAdapterBinding(@NonNull FrameLayout rootView,
      @NonNull TextView tvWatchMore) {
    this.rootView = rootView;
    this.tvWatchMore = tvWatchMore;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is added to parent only when attachToParent is true, so parent must be non-null
    // then; otherwise parent just supplies layout params.
    View root = inflater.inflate(R.layout.widget2_item_my_watch_more_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget2ItemMyWatchMoreAdapterBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // With one lookup, a break here always means tvWatchMore is missing, and id still holds its
    // value for the message below.
    missingId: {
      id = R.id.tvWatchMore;
      TextView tvWatchMore = rootView.findViewById(id);
      if (tvWatchMore == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed; any other type throws
      // ClassCastException.
      return new Widget2ItemMyWatchMoreAdapterBinding((FrameLayout) rootView, tvWatchMore);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
