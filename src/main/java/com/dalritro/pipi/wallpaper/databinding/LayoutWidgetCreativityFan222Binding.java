/*
 * Gives typed access to a layout whose RelativeLayout root contains a background ImageView, a
 * FrameLayout and two further ImageViews. inflate turns the layout resource into a view tree and
 * passes its root to bind. bind finds the four children by id in order and fails on the first one
 * that is missing. The root is stored both as rootView, which getRoot returns, and as
 * contentLayout, and the two are one object.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class LayoutWidgetCreativityFan222Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  @NonNull
  public final FrameLayout fanFrameLayout;

  @NonNull
  public final ImageView fanImage;

  @NonNull
  public final ImageView fanLayerImage;

  @NonNull
  public final RelativeLayout contentLayout;

  private LayoutWidgetCreativityFan222Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView background, @NonNull FrameLayout fanFrameLayout,
      @NonNull ImageView fanImage, @NonNull ImageView fanLayerImage,
      @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.background = background;
    this.fanFrameLayout = fanFrameLayout;
    this.fanImage = fanImage;
    this.fanLayerImage = fanLayerImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetCreativityFan222Binding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the inflated view is detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetCreativityFan222Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the layout root; adding it to the parent is done
    // by addView afterwards.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_creativity_fan_22_2,
        parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must not be null or this call throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetCreativityFan222Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // Only this id comes from the com.evnenor.mk R class; fanFrameLayout, ivFan and ivFanLayer
      // use the com.dalritro.pipi.wallpaper R class.
      id = R.id.bg;
      ImageView background = (ImageView) rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.fanFrameLayout;
      FrameLayout fanFrameLayout = (FrameLayout) rootView.findViewById(id);
      if (fanFrameLayout == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ivFan;
      ImageView fanImage = (ImageView) rootView.findViewById(id);
      if (fanImage == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ivFanLayer;
      ImageView fanLayerImage = (ImageView) rootView.findViewById(id);
      if (fanLayerImage == null) {
        break missingId;
      }

      // A root of a type other than RelativeLayout makes this cast throw ClassCastException.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      return new LayoutWidgetCreativityFan222Binding((RelativeLayout) rootView, background,
          fanFrameLayout, fanImage, fanLayerImage, contentLayout);
    }
    // For example, if ivFanLayer is absent, id holds R.id.ivFanLayer at this point, and its
    // resource name is joined to the decoded prefix for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
