/*
 * Gives typed access to the views of the new_widget_default_4_4 layout. Both inflate overloads end
 * in bind, which looks up the one child image by id and reuses the RelativeLayout root as
 * contentLayout. It then returns a new binding, or throws with the name of the id it could not
 * find.
 */
package com.dalritro.pipi.wallpaper.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evnenor.mk.R;

import unnamed.StringDecoder;

public final class NewWidgetDefault44Binding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  /**
   * This is the same object as rootView, because bind casts the root again instead of looking up a
   * child.
   */
  @NonNull
  public final RelativeLayout contentLayout;

  @NonNull
  public final ImageView imageSet;

  private NewWidgetDefault44Binding(@NonNull RelativeLayout rootView,
      @NonNull ImageView imageSet, @NonNull RelativeLayout contentLayout) {
    this.rootView = rootView;
    this.imageSet = imageSet;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static NewWidgetDefault44Binding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static NewWidgetDefault44Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout's own root, which is what bind needs,
    // while parent still supplies layout params. Attaching is done by hand below, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(com.dalritro.pipi.wallpaper.R.layout.new_widget_default_4_4, parent,
        false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static NewWidgetDefault44Binding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out of this block with id still holding the id just tried, so the
    // throw below can name the missing view.
    missingId: {
      id = R.id.imgSet;
      ImageView imageSet = (ImageView) rootView.findViewById(id);
      if (imageSet == null) {
        break missingId;
      }

      RelativeLayout contentLayout = (RelativeLayout) rootView;

      return new NewWidgetDefault44Binding((RelativeLayout) rootView, imageSet, contentLayout);
    }
    // getResourceName turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException(StringDecoder.decode("").concat(missingId));
  }
}
