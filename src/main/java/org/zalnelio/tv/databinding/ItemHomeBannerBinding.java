/*
 * Wraps the item_home_banner layout, whose root is one ScaleImageView exposed as both rootView and
 * ivHomeBanner.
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

public final class ItemHomeBannerBinding implements ViewBinding {
  @NonNull
  private final ScaleImageView rootView;

  @NonNull
  public final ScaleImageView ivHomeBanner;

  private ItemHomeBannerBinding(@NonNull ScaleImageView rootView,
      @NonNull ScaleImageView ivHomeBanner) {
    this.rootView = rootView;
    this.ivHomeBanner = ivHomeBanner;
  }

  @Override
  @NonNull
  public ScaleImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomeBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching. The later addView does that, so parent must not be null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.item_home_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomeBannerBinding bind(@NonNull View rootView) {
    // A null root would pass the casts below, since casting null succeeds, so this check is what
    // rejects it.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of another type fails here with ClassCastException.
    ScaleImageView rootView0 = (ScaleImageView) rootView;

    return new ItemHomeBannerBinding((ScaleImageView) rootView, rootView0);
  }
}
