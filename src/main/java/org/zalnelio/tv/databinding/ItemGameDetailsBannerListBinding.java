/*
 * Wraps the item_game_details_banner_list layout, whose root is a single ScaleImageView exposed
 * both as the root and as ivPicture.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.zalnelio.tv.R;
import org.zalnelio.tv.widget.ScaleImageView;

public final class ItemGameDetailsBannerListBinding implements ViewBinding {
  @NonNull
  private final ScaleImageView rootView;

  @NonNull
  public final ScaleImageView ivPicture;

  private ItemGameDetailsBannerListBinding(@NonNull ScaleImageView rootView,
      @NonNull ScaleImageView ivPicture) {
    this.rootView = rootView;
    this.ivPicture = ivPicture;
  }

  @Override
  @NonNull
  public ScaleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemGameDetailsBannerListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemGameDetailsBannerListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation does not attach, so the view takes only parent's layout params. addView attaches
    // it when asked and then needs a non-null parent.
    View root = inflater.inflate(R.layout.item_game_details_banner_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemGameDetailsBannerListBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this guard a null root would produce a holder with null
    // fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the layout root is not a ScaleImageView.
    ScaleImageView rootView0 = (ScaleImageView) rootView;

    return new ItemGameDetailsBannerListBinding((ScaleImageView) rootView, rootView0);
  }
}
