/*
 * Wraps the inflated student calendar preview layout, whose root is a RelativeLayout, in a typed
 * holder. inflate loads the layout resource, attaches it to the parent only on request, and then
 * passes the root to bind. bind stores that same root view as both rootView and calendarContainer,
 * so the two fields always refer to one object.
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

public final class LayoutWidgetStudentCalendar42PreviewBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * Holds the same view object as rootView, because bind assigns the cast root to both.
   */
  @NonNull
  public final RelativeLayout calendarContainer;

  private LayoutWidgetStudentCalendar42PreviewBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout calendarContainer) {
    this.rootView = rootView;
    this.calendarContainer = calendarContainer;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetStudentCalendar42PreviewBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetStudentCalendar42PreviewBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is told not to attach, so parent only supplies layout params here. Any
    // attaching is done by the addView call below, which needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.layout_widget_student_calendar_42_preview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetStudentCalendar42PreviewBinding bind(@NonNull View rootView) {
    // A null root throws with a message from StringDecoder.decode. A root that is not a
    // RelativeLayout gets past this check and fails with a ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }
    RelativeLayout calendarContainer = (RelativeLayout) rootView;

    return new LayoutWidgetStudentCalendar42PreviewBinding((RelativeLayout) rootView,
        calendarContainer);
  }
}
