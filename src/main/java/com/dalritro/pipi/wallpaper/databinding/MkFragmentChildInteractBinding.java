/*
 * Binds the views of the mk_fragment_child_interact layout into one object with fixed references.
 * Both inflate overloads load the layout and hand its root to bind, which looks up each required
 * child by id and throws as soon as one is absent. bind also works on a view the caller already
 * has. The root is cast to ConstraintLayout, so the layout's top-level element must be one, and it
 * must contain a BLFrameLayout container and an ImageView title.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLFrameLayout;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class MkFragmentChildInteractBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final BLFrameLayout flContainer;

  @NonNull
  public final ImageView ivTitle;

  private MkFragmentChildInteractBinding(@NonNull ConstraintLayout rootView,
      @NonNull BLFrameLayout flContainer, @NonNull ImageView ivTitle) {
    this.rootView = rootView;
    this.flContainer = flContainer;
    this.ivTitle = ivTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentChildInteractBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentChildInteractBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but false lets the inflater build layout params from the parent without
    // attaching the root; attaching happens below only on request, so attachToParent true needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.mk_fragment_child_interact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentChildInteractBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.fl_container;
      // findViewById searches rootView and its descendants, and the cast throws ClassCastException
      // if the view with this id has another type.
      BLFrameLayout flContainer = (BLFrameLayout) rootView.findViewById(id);
      if (flContainer == null) {
        break missingId;
      }

      id = R.id.iv_title;
      ImageView ivTitle = (ImageView) rootView.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      return new MkFragmentChildInteractBinding((ConstraintLayout) rootView, flContainer, ivTitle);
    }
    // Only a break reaches here, so id is the first id not found; getResourceName turns it into a
    // package:type/name string for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
