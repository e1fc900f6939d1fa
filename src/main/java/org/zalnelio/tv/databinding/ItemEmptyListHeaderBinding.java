/*
 * Wraps the item_empty_list_header layout, a FrameLayout with no child views exposed, so the
 * holder carries only its root.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.zalnelio.tv.R;

public final class ItemEmptyListHeaderBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ItemEmptyListHeaderBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemEmptyListHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemEmptyListHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is always false here. The optional addView afterwards does the attaching and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_empty_list_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemEmptyListHeaderBinding bind(@NonNull View rootView) {
    // Needed because the cast below lets null through. Any non-null root that is not a FrameLayout
    // throws ClassCastException instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ItemEmptyListHeaderBinding((FrameLayout) rootView);
  }
}
