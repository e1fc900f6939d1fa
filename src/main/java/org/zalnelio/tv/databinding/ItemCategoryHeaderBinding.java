/*
 * Wraps the item_category_header layout, whose root is itself the header TextView, so inflating or
 * binding needs no child lookup.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.zalnelio.tv.R;

public final class ItemCategoryHeaderBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  /**
   * Same object as rootView, since bind passes the root in for both.
   */
  @NonNull
  public final TextView tvCategoryHeaderText;

  private ItemCategoryHeaderBinding(@NonNull TextView rootView,
      @NonNull TextView tvCategoryHeaderText) {
    this.rootView = rootView;
    this.tvCategoryHeaderText = tvCategoryHeaderText;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCategoryHeaderBinding bind(@NonNull View rootView) {
    // Without this check a null root would pass both casts, because casting null succeeds, and the
    // result would be a holder with null fields.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root that is not a TextView throws ClassCastException here.
    TextView rootView0 = (TextView) rootView;

    return new ItemCategoryHeaderBinding((TextView) rootView, rootView0);
  }
}
