/*
 * Binds item_search_result_empty, a LinearLayout whose children are not exposed, so the binding
 * carries only its root. inflate builds the view and bind wraps it after a null check.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import org.zalnelio.tv.R;

public final class ItemSearchResultEmptyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ItemSearchResultEmptyBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchResultEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false makes the call return the layout root, which is added to parent only when
    // attachToParent asks for it.
    View root = inflater.inflate(R.layout.item_search_result_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchResultEmptyBinding bind(@NonNull View rootView) {
    // Casting null would not fail, so this check is what keeps getRoot from returning null.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Throws ClassCastException if the root is not a LinearLayout.
    return new ItemSearchResultEmptyBinding((LinearLayout) rootView);
  }
}
