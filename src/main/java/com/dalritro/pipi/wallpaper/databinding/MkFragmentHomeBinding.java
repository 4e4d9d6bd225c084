/*
 * Binds the mk_fragment_home layout, which has an app bar with a collapsing toolbar, a Banner, a
 * fragment container and several ImageViews, to typed final fields. inflate creates the view tree
 * and passes its root to bind; bind can also take an existing root. bind fetches nine children in
 * a fixed order and either returns a fully filled binding or throws. Every field set by the
 * constructor is non-null because bind checks each lookup before constructing. The root must be a
 * ConstraintLayout, or the final cast throws.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.youth.banner.Banner;
import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class MkFragmentHomeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppBarLayout appBarLayout;

  @NonNull
  public final Banner banner;

  @NonNull
  public final CollapsingToolbarLayout collapsingToolbar;

  @NonNull
  public final FragmentContainerView fragmentContainer;

  @NonNull
  public final ImageView ivFeatureCoupleAvatar;

  @NonNull
  public final ImageView ivFeatureCustomWp;

  @NonNull
  public final ImageView ivFeatureInteractWp;

  @NonNull
  public final ImageView ivMainTitle;

  @NonNull
  public final ImageView ivTitleWp;

  private MkFragmentHomeBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppBarLayout appBarLayout, @NonNull Banner banner,
      @NonNull CollapsingToolbarLayout collapsingToolbar,
      @NonNull FragmentContainerView fragmentContainer,
      @NonNull ImageView ivFeatureCoupleAvatar, @NonNull ImageView ivFeatureCustomWp,
      @NonNull ImageView ivFeatureInteractWp, @NonNull ImageView ivMainTitle,
      @NonNull ImageView ivTitleWp) {
    this.rootView = rootView;
    this.appBarLayout = appBarLayout;
    this.banner = banner;
    this.collapsingToolbar = collapsingToolbar;
    this.fragmentContainer = fragmentContainer;
    this.ivFeatureCoupleAvatar = ivFeatureCoupleAvatar;
    this.ivFeatureCustomWp = ivFeatureCustomWp;
    this.ivFeatureInteractWp = ivFeatureInteractWp;
    this.ivMainTitle = ivMainTitle;
    this.ivTitleWp = ivTitleWp;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to build layout params from, so the root's
    // layout_ attributes get no params until it is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is never attached by the inflater itself; when attachToParent is true,
    // parent.addView does it, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.mk_fragment_home, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentHomeBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    // Each lookup runs only if the previous one succeeded. For example, if app_bar_layout is found
    // but banner is not, id is R.id.banner at the break, and the seven later ids are never
    // searched.
    missingId: {
      id = R.id.app_bar_layout;
      AppBarLayout appBarLayout = (AppBarLayout) rootView.findViewById(id);
      if (appBarLayout == null) {
        break missingId;
      }

      id = R.id.banner;
      Banner banner = (Banner) rootView.findViewById(id);
      if (banner == null) {
        break missingId;
      }

      id = R.id.collapsing_toolbar;
      CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) rootView.findViewById(id);
      if (collapsingToolbar == null) {
        break missingId;
      }

      // The id name fcv differs from the field name fragmentContainer, so renaming the id in the
      // layout requires changing this line, not a field.
      id = R.id.fcv;
      FragmentContainerView fragmentContainer = (FragmentContainerView) rootView.findViewById(id);
      if (fragmentContainer == null) {
        break missingId;
      }

      id = R.id.iv_feature_couple_avatar;
      ImageView ivFeatureCoupleAvatar = (ImageView) rootView.findViewById(id);
      if (ivFeatureCoupleAvatar == null) {
        break missingId;
      }

      id = R.id.iv_feature_custom_wp;
      ImageView ivFeatureCustomWp = (ImageView) rootView.findViewById(id);
      if (ivFeatureCustomWp == null) {
        break missingId;
      }

      id = R.id.iv_feature_interact_wp;
      ImageView ivFeatureInteractWp = (ImageView) rootView.findViewById(id);
      if (ivFeatureInteractWp == null) {
        break missingId;
      }

      id = R.id.iv_main_title;
      ImageView ivMainTitle = (ImageView) rootView.findViewById(id);
      if (ivMainTitle == null) {
        break missingId;
      }

      id = R.id.iv_title_wp;
      ImageView ivTitleWp = (ImageView) rootView.findViewById(id);
      if (ivTitleWp == null) {
        break missingId;
      }

      // All nine locals are non-null here, and the root is cast only after the children are found,
      // so a root of the wrong type fails with ClassCastException rather than the missing-view
      // exception.
      return new MkFragmentHomeBinding((ConstraintLayout) rootView, appBarLayout, banner,
          collapsingToolbar, fragmentContainer, ivFeatureCoupleAvatar, ivFeatureCustomWp,
          ivFeatureInteractWp, ivMainTitle, ivTitleWp);
    }
    // id still holds the failed id, so the message ends with that view's full resource name, for
    // example a package, then id/, then iv_main_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
