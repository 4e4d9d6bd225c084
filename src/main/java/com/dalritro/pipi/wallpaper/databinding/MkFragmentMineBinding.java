/*
 * Binds the mk_fragment_mine layout: a feature panel, avatar and card images, three LinearLayout
 * rows, a CaseNumberTextView and a nickname TextView. inflate builds the view tree and hands the
 * root to bind; bind also accepts an existing root. bind resolves eight children in a fixed order
 * and builds the binding only if all are present, otherwise it throws with the missing view's
 * resource name. Two of the ids come from a different R class than the others, so those views' ids
 * are defined outside this module's resources.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;
import com.dalritro.pipi.wallpaper.base.custom.CaseNumberTextView;

import unnamed.StringDecoder;

public final class MkFragmentMineBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout cslFeature;

  @NonNull
  public final ImageView ivAvatar;

  @NonNull
  public final ImageView ivVipCard;

  @NonNull
  public final LinearLayout llFeatureSwitch;

  @NonNull
  public final LinearLayout llGroupQq;

  @NonNull
  public final LinearLayout llSetting;

  @NonNull
  public final CaseNumberTextView tvCaseNumb;

  @NonNull
  public final TextView tvNickname;

  private MkFragmentMineBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout cslFeature, @NonNull ImageView ivAvatar,
      @NonNull ImageView ivVipCard, @NonNull LinearLayout llFeatureSwitch,
      @NonNull LinearLayout llGroupQq, @NonNull LinearLayout llSetting,
      @NonNull CaseNumberTextView tvCaseNumb, @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.cslFeature = cslFeature;
    this.ivAvatar = ivAvatar;
    this.ivVipCard = ivVipCard;
    this.llFeatureSwitch = llFeatureSwitch;
    this.llGroupQq = llGroupQq;
    this.llSetting = llSetting;
    this.tvCaseNumb = tvCaseNumb;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MkFragmentMineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MkFragmentMineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; attachment is done below when asked, which requires
    // a non-null parent.
    View root = inflater.inflate(R.layout.mk_fragment_mine, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MkFragmentMineBinding bind(@NonNull View rootView) {
    // Tracks the id being looked up so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.csl_feature;
      // The found view is cast to ConstraintLayout, so a layout where csl_feature is another type
      // fails here with ClassCastException.
      ConstraintLayout cslFeature = (ConstraintLayout) rootView.findViewById(id);
      if (cslFeature == null) {
        break missingId;
      }

      // This id is read from a different R class than the rest. The layout must use that id, or
      // the lookup returns null and bind throws naming iv_avatar.
      id = com.evnenor.mk.R.id.iv_avatar;
      ImageView ivAvatar = (ImageView) rootView.findViewById(id);
      if (ivAvatar == null) {
        break missingId;
      }

      id = R.id.iv_vip_card;
      ImageView ivVipCard = (ImageView) rootView.findViewById(id);
      if (ivVipCard == null) {
        break missingId;
      }

      id = R.id.ll_feature_switch;
      LinearLayout llFeatureSwitch = (LinearLayout) rootView.findViewById(id);
      if (llFeatureSwitch == null) {
        break missingId;
      }

      id = R.id.ll_group_qq;
      LinearLayout llGroupQq = (LinearLayout) rootView.findViewById(id);
      if (llGroupQq == null) {
        break missingId;
      }

      id = R.id.ll_setting;
      LinearLayout llSetting = (LinearLayout) rootView.findViewById(id);
      if (llSetting == null) {
        break missingId;
      }

      // The cast requires the layout to use CaseNumberTextView at this id; a plain TextView there
      // would throw ClassCastException, not the missing-view exception.
      id = R.id.tv_case_numb;
      CaseNumberTextView tvCaseNumb = (CaseNumberTextView) rootView.findViewById(id);
      if (tvCaseNumb == null) {
        break missingId;
      }

      // Like iv_avatar, this id comes from the other R class, so the layout must reference that
      // exact id.
      id = com.evnenor.mk.R.id.tv_nickname;
      TextView tvNickname = (TextView) rootView.findViewById(id);
      if (tvNickname == null) {
        break missingId;
      }

      // Every local is non-null here. The root is cast to ConstraintLayout only now, after all
      // eight lookups have succeeded.
      return new MkFragmentMineBinding((ConstraintLayout) rootView, cslFeature, ivAvatar, ivVipCard,
          llFeatureSwitch, llGroupQq, llSetting, tvCaseNumb, tvNickname);
    }
    // id holds the id that failed, for example tv_nickname's when every earlier lookup succeeded,
    // and getResourceName gives its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
