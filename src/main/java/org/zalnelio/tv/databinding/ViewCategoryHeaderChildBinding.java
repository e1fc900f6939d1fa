/*
 * Holds typed references into the category header child layout, one RecyclerView list and one
 * TextView label under a ConstraintLayout root. Both inflate methods funnel into bind, which looks
 * up the two children by id once. If either is absent, bind throws with the missing id's resource
 * name, so a binding never exists with a field unset.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;

public final class ViewCategoryHeaderChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvCategoryHeaderList;

  @NonNull
  public final TextView tvCategoryText;

  private ViewCategoryHeaderChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvCategoryHeaderList, @NonNull TextView tvCategoryText) {
    this.rootView = rootView;
    this.rvCategoryHeaderList = rvCategoryHeaderList;
    this.tvCategoryText = tvCategoryText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCategoryHeaderChildBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCategoryHeaderChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params to the inflater. Attachment happens through addView,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_category_header_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCategoryHeaderChildBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // The list is looked up before the label. If both are missing, the message names
    // rv_category_header_list, because the first null breaks out before the second lookup runs.
    missingId: {
      id = R.id.rv_category_header_list;
      RecyclerView rvCategoryHeaderList = ViewBindings.findChildViewById(rootView, id);
      if (rvCategoryHeaderList == null) {
        break missingId;
      }

      id = R.id.tv_category_text;
      TextView tvCategoryText = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryText == null) {
        break missingId;
      }

      return new ViewCategoryHeaderChildBinding((ConstraintLayout) rootView, rvCategoryHeaderList,
          tvCategoryText);
    }
    // id still holds the id whose lookup failed, which is turned into a readable resource name for
    // the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
