/*
 * Gives typed access to the views of one widget2_item_my_min_adapter layout. The no-parent inflate
 * delegates to the three-argument one, which inflates and hands the root to bind. bind looks up
 * five views by id and either builds the binding through the private constructor or throws, naming
 * the absent view.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.widget_new.custom_view.WidgetScaleLayout;

import unnamed.StringDecoder;

public final class Widget2ItemMyMinAdapterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CardView cdContainer;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final TextView tvInstallation;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final WidgetScaleLayout wsContainer;

  private Widget2ItemMyMinAdapterBinding(@NonNull ConstraintLayout rootView,
      @NonNull CardView cdContainer, @NonNull ImageView ivDelete,
      @NonNull TextView tvInstallation, @NonNull TextView tvName,
      @NonNull WidgetScaleLayout wsContainer) {
    this.rootView = rootView;
    this.cdContainer = cdContainer;
    this.ivDelete = ivDelete;
    this.tvInstallation = tvInstallation;
    this.tvName = tvName;
    this.wsContainer = wsContainer;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Widget2ItemMyMinAdapterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static Widget2ItemMyMinAdapterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here so that attaching stays under attachToParent. When
    // attachToParent is true, parent must not be null, since addView is called on it.
    View root = inflater.inflate(R.layout.widget2_item_my_min_adapter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Widget2ItemMyMinAdapterBinding bind(@NonNull View rootView) {
    // id tracks the view being looked up so a missing one can be reported by name.
    int id;
    // Lookups go card, delete icon, installation text, name text, scale layout. id is assigned
    // before each one, so break exits carrying the id of the first view not found.
    missingId: {
      id = R.id.cdContainer;
      CardView cdContainer = rootView.findViewById(id);
      if (cdContainer == null) {
        break missingId;
      }

      id = R.id.ivDelete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.tvInstallation;
      TextView tvInstallation = rootView.findViewById(id);
      if (tvInstallation == null) {
        break missingId;
      }

      // The tvName id is the one lookup resolved through a different R class from the others, so
      // it must name the same view as the layout's tvName.
      id = com.evnenor.mk.R.id.tvName;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.wsContainer;
      WidgetScaleLayout wsContainer = rootView.findViewById(id);
      if (wsContainer == null) {
        break missingId;
      }

      // Casting the root to ConstraintLayout makes that the required top-level element; a
      // different root type fails here with ClassCastException.
      return new Widget2ItemMyMinAdapterBinding((ConstraintLayout) rootView, cdContainer, ivDelete,
          tvInstallation, tvName, wsContainer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
