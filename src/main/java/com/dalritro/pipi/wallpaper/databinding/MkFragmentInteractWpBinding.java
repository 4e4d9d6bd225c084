/*
 * Wraps the root of the mk_fragment_interact_wp layout, which has no id-bound children, so the
 * binding holds only the ConstraintLayout root. inflate loads the layout and passes its root to
 * bind, and bind checks for null and casts.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class MkFragmentInteractWpBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  private MkFragmentInteractWpBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentInteractWpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentInteractWpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent true, parent.addView is called on parent, so parent must be non-null in
    // that case.
    View root = inflater.inflate(R.layout.mk_fragment_interact_wp, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentInteractWpBinding bind(@NonNull View rootView) {
    // Casting null to ConstraintLayout does not throw, so without this check a binding with a null
    // root would be returned; there are no child lookups to catch it.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    return new MkFragmentInteractWpBinding((ConstraintLayout) rootView);
  }
}
