/*
 * Gives typed access to the no_net_layout views: one image and two text views under a
 * ConstraintLayout root. The inflate overloads build the tree and pass its root to bind. bind
 * looks the three children up in a fixed order and stops at the first one that is absent, throwing
 * with that view's resource name.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.dalritro.pipi.wallpaper.R;

import unnamed.StringDecoder;

public final class NoNetLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView noNetImage;

  @NonNull
  public final TextView noNetSubtitle;

  @NonNull
  public final TextView noNetTitle;

  private NoNetLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView noNetImage,
      @NonNull TextView noNetSubtitle, @NonNull TextView noNetTitle) {
    this.rootView = rootView;
    this.noNetImage = noNetImage;
    this.noNetSubtitle = noNetSubtitle;
    this.noNetTitle = noNetTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NoNetLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NoNetLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching makes inflate return the layout root rather than parent. The
    // manual addView below then needs a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.no_net_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NoNetLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Ids are tried in the order imgNoNet, tvNoNet1, tvNoNet2. If the first two are found and
    // tvNoNet2 is not, id still holds tvNoNet2's id when the block is left, so the message names
    // that view.
    missingId: {
      id = R.id.imgNoNet;
      ImageView noNetImage = (ImageView) rootView.findViewById(id);
      if (noNetImage == null) {
        break missingId;
      }

      id = R.id.tvNoNet1;
      TextView noNetSubtitle = (TextView) rootView.findViewById(id);
      if (noNetSubtitle == null) {
        break missingId;
      }

      id = R.id.tvNoNet2;
      TextView noNetTitle = (TextView) rootView.findViewById(id);
      if (noNetTitle == null) {
        break missingId;
      }

      // The root is cast only after every child is found, so a missing child is reported before a
      // wrong root type could raise ClassCastException.
      return new NoNetLayoutBinding((ConstraintLayout) rootView, noNetImage, noNetSubtitle,
          noNetTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
