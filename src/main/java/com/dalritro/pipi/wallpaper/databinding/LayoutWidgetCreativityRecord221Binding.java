/*
 * Gives typed access to a layout whose RelativeLayout root contains a background ImageView, a
 * FrameLayout and three more ImageViews. inflate builds the view tree from its layout resource and
 * passes the root to bind. bind resolves the five children by id in a fixed order: bg,
 * fanFrameLayout, ivRecord, ivRecordBase, ivRecordLayer. It stops at the first one not found. The
 * root is kept both as rootView for getRoot and as contentLayout, and these are the same object.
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

public final class LayoutWidgetCreativityRecord221Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView background;

  /**
   * Resolved from the id fanFrameLayout; the field keeps that name here too.
   */
  @NonNull
  public final FrameLayout fanFrameLayout;

  @NonNull
  public final ImageView recordImage;

  @NonNull
  public final ImageView recordBaseImage;

  @NonNull
  public final ImageView recordLayerImage;

  @NonNull
  public final RelativeLayout contentLayout;

  private LayoutWidgetCreativityRecord221Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView background, @NonNull FrameLayout fanFrameLayout,
      @NonNull ImageView recordImage, @NonNull ImageView recordBaseImage,
      @NonNull ImageView recordLayerImage, @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.background = background;
    this.fanFrameLayout = fanFrameLayout;
    this.recordImage = recordImage;
    this.recordBaseImage = recordBaseImage;
    this.recordLayerImage = recordLayerImage;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutWidgetCreativityRecord221Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates detached, so no parent layout params are applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutWidgetCreativityRecord221Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when attaching, so inflate returns the layout root, which bind
    // expects, instead of the parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.layout_widget_creativity_record_22_1,
        parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true, or this throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutWidgetCreativityRecord221Binding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // This id comes from the com.evnenor.mk R class; the four ids after it use the
      // com.dalritro.pipi.wallpaper R class.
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

      id = com.dalritro.pipi.wallpaper.R.id.ivRecord;
      ImageView recordImage = (ImageView) rootView.findViewById(id);
      if (recordImage == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ivRecordBase;
      ImageView recordBaseImage = (ImageView) rootView.findViewById(id);
      if (recordBaseImage == null) {
        break missingId;
      }

      id = com.dalritro.pipi.wallpaper.R.id.ivRecordLayer;
      ImageView recordLayerImage = (ImageView) rootView.findViewById(id);
      if (recordLayerImage == null) {
        break missingId;
      }

      // The root itself is cast rather than searched for; any non-RelativeLayout root throws
      // ClassCastException here or in the cast below.
      RelativeLayout contentLayout = (RelativeLayout) rootView;

      return new LayoutWidgetCreativityRecord221Binding((RelativeLayout) rootView, background,
          fanFrameLayout, recordImage, recordBaseImage, recordLayerImage, contentLayout);
    }
    // For example, if ivRecordBase is missing, the three earlier lookups succeed and id is left as
    // R.id.ivRecordBase, so that resource name follows the decoded prefix in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
