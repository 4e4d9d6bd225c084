/*
 * Wraps the test_widget_item layout, whose root is a single TextView exposed as text. inflate
 * builds the view and hands it to bind, which casts that root and stores it in both fields.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class TestWidgetItemBinding implements ViewBinding {
  @NonNull
  private final TextView root;

  @NonNull
  public final TextView text;

  private TestWidgetItemBinding(@NonNull TextView rootView, @NonNull TextView text) {
    this.root = rootView;
    this.text = text;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return root;
  }

  @NonNull
  public static TestWidgetItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TestWidgetItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching still applies the parent's layout params. The root is added
    // afterwards only when attachToParent is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.test_widget_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TestWidgetItemBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }

    // The root itself is the text view, so no lookup is needed and root and text are the same
    // object. Any other root type throws ClassCastException here.
    TextView text = (TextView) rootView;

    return new TestWidgetItemBinding((TextView) rootView, text);
  }
}
