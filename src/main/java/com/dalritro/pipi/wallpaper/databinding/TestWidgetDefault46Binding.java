/*
 * Wraps the test_widget_default_4_6 layout, whose root RelativeLayout doubles as contentLayout.
 * The inflate overloads create the view tree, and bind turns a root view into the binding without
 * any child lookups.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TestWidgetDefault46Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  @NonNull
  public final RelativeLayout contentLayout;

  private TestWidgetDefault46Binding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout contentLayout) {
    this.root = rootView;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static TestWidgetDefault46Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestWidgetDefault46Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent without attaching gives the root the parent's layout params. The explicit
    // addView below runs only for a true attachToParent, which then requires a non-null parent.
    View root = inflater.inflate(R.layout.test_widget_default_4_6, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestWidgetDefault46Binding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    // The root is reused as contentLayout rather than found by id, so both fields point at the
    // same view. A non-RelativeLayout root fails here with ClassCastException.
    RelativeLayout contentLayout = (RelativeLayout) rootView;

    return new TestWidgetDefault46Binding((RelativeLayout) rootView, contentLayout);
  }
}
