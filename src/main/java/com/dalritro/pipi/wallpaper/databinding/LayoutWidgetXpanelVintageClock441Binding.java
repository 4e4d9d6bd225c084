/*
 * Binds the vintage clock 44_1 widget layout, exposing its background, the flSecond frame and
 * three TextClock views. inflate inflates the layout and hands the root to bind. Unlike the icon
 * layouts, bind checks bg and flSecond first, then casts the root to container, and only then
 * looks up the clocks. A missing child ends in a NullPointerException naming it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

/** Use this binding to inflate the view. */
public final class LayoutWidgetXpanelVintageClock441Binding implements ViewBinding {

  @NonNull
  private final FrameLayout rootView;

  /**
   * Same reference as rootView, cast during bind before the clock lookups.
   */
  @NonNull
  public final FrameLayout container;

  @NonNull
  public final ImageView bg;

  @NonNull
  public final TextClock textClock1;

  @NonNull
  public final TextClock textClock2;

  @NonNull
  public final TextClock textClock3;

  /**
   * A FrameLayout found by id inside the root, separate from container.
   */
  @NonNull
  public final FrameLayout flSecond;

  private LayoutWidgetXpanelVintageClock441Binding(
      @NonNull FrameLayout rootView,
      @NonNull ImageView bg,
      @NonNull TextClock textClock1, @NonNull TextClock textClock2, @NonNull TextClock textClock3,
      @NonNull FrameLayout container, @NonNull FrameLayout flSecond) {
    this.rootView = rootView;
    this.bg = bg;
    this.textClock1 = textClock1;
    this.textClock2 = textClock2;
    this.textClock3 = textClock3;
    this.container = container;
    this.flSecond = flSecond;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetXpanelVintageClock441Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetXpanelVintageClock441Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attaching happens below if requested.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_xpanel_vintage_clock_44_1, parent,
        false);
    // attachToParent true needs a non-null parent, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Lookup order is bg, flSecond, then textClock1 to textClock3, which differs from the field and
   * constructor order.
   */
  @NonNull
  public static LayoutWidgetXpanelVintageClock441Binding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.bg;
      ImageView bg = rootView.findViewById(R.id.bg);
      if (bg == null) {
        break missingId;
      }
      id = com.dalritro.pipi.wallpaper.R.id.flSecond;
      FrameLayout flSecond = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.flSecond);
      if (flSecond == null) {
        break missingId;
      }
      // The cast runs before the clock lookups. A non-FrameLayout root therefore throws
      // ClassCastException even when a TextClock is also missing.
      FrameLayout container = (FrameLayout) rootView;
      // If textClock1 and textClock2 are both absent, id stays textClock1's id and the message
      // names only that one.
      id = com.dalritro.pipi.wallpaper.R.id.textClock1;
      TextClock textClock1 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.textClock1);
      if (textClock1 == null) {
        break missingId;
      }
      id = com.dalritro.pipi.wallpaper.R.id.textClock2;
      TextClock textClock2 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.textClock2);
      if (textClock2 == null) {
        break missingId;
      }
      id = com.dalritro.pipi.wallpaper.R.id.textClock3;
      TextClock textClock3 = rootView.findViewById(com.dalritro.pipi.wallpaper.R.id.textClock3);
      if (textClock3 == null) {
        break missingId;
      }
      return new LayoutWidgetXpanelVintageClock441Binding((FrameLayout) rootView, bg, textClock1,
          textClock2, textClock3, container, flSecond);
    }
    // id holds the first lookup that returned null, and its resource name is appended to the
    // decoded prefix.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
