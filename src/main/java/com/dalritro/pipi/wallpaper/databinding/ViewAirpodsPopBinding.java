/*
 * Binds the view_airpods_pop layout into a parent supplied by the caller instead of creating a
 * root of its own. inflate adds the layout's views to that parent, then bind finds the AirpodsView
 * inside it. The parent therefore becomes the binding's root, and getRoot returns it.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.airpods.AirpodsView;

import unnamed.StringDecoder;

public final class ViewAirpodsPopBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AirpodsView airpodsView;

  private ViewAirpodsPopBinding(@NonNull View rootView, @NonNull AirpodsView airpodsView) {
    this.rootView = rootView;
    this.airpodsView = airpodsView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewAirpodsPopBinding inflate(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
    // The layout's views have nowhere else to go, so a parent is required. A null parent stops
    // with NullPointerException before inflation starts.
    if (parent == null) {
      throw new NullPointerException(StringDecoder.decode(""));
    }
    // With a non-null root, the two-argument inflate attaches the inflated views to parent. That
    // is why bind receives parent rather than a separate inflated view.
    inflater.inflate(R.layout.view_airpods_pop, parent);
    return ViewAirpodsPopBinding.bind(parent);
  }

  @NonNull
  public static ViewAirpodsPopBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first view that is missing.
    int id;
    // There is only one lookup, so a break always reports airpodsView as the missing view.
    missingId: {
      id = R.id.airpodsView;
      AirpodsView airpodsView = rootView.findViewById(id);
      if (airpodsView == null) {
        break missingId;
      }

      // The root is kept as a plain View with no cast, because it is whatever parent the caller
      // passed in.
      return new ViewAirpodsPopBinding(rootView, airpodsView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
