/*
 * Wraps the app_widget1_configure layout, whose LinearLayout root has no child views bound by id.
 * Inflation ends in bind, which only casts the root, so this binding never reports a missing view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

public final class AppWidget1ConfigureBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private AppWidget1ConfigureBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AppWidget1ConfigureBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated unattached so parent only contributes layout params; attachToParent true requires a
    // non-null parent.
    View root = inflater.inflate(R.layout.app_widget1_configure, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AppWidget1ConfigureBinding bind(@NonNull View rootView) {
    // No lookups happen here; a root that is not a LinearLayout fails the cast with
    // ClassCastException.
    return new AppWidget1ConfigureBinding((LinearLayout) rootView);
  }
}
