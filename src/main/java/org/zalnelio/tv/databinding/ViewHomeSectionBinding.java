/*
 * Binds the home section layout: a ConstraintLayout root with a section list, a title label and a
 * secondary title label. bind casts the root once and uses it for both rootView and
 * clHomeSectionChildContainer. It then resolves the three children by id in order and throws with
 * the first missing id's resource name. Callers reach bind through either inflate method, or by
 * passing an already inflated tree directly.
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

public final class ViewHomeSectionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Same object as the root returned by getRoot; no separate child view backs this field.
   */
  @NonNull
  public final ConstraintLayout clHomeSectionChildContainer;

  @NonNull
  public final RecyclerView rvSectionList;

  @NonNull
  public final TextView tvSectionTitle;

  @NonNull
  public final TextView tvSectionTitleMore;

  private ViewHomeSectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout clHomeSectionChildContainer, @NonNull RecyclerView rvSectionList,
      @NonNull TextView tvSectionTitle, @NonNull TextView tvSectionTitleMore) {
    this.rootView = rootView;
    this.clHomeSectionChildContainer = clHomeSectionChildContainer;
    this.rvSectionList = rvSectionList;
    this.tvSectionTitle = tvSectionTitle;
    this.tvSectionTitleMore = tvSectionTitleMore;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewHomeSectionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewHomeSectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given to the inflater only for layout params. Attachment is done by addView
    // below, so bind always receives the section root.
    View root = inflater.inflate(R.layout.view_home_section, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewHomeSectionBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    missingId: {
      // Taken from the root rather than found by id, so it cannot trigger the missing-view path.
      // If the root is of another type, this cast fails before any lookup.
      ConstraintLayout clHomeSectionChildContainer = (ConstraintLayout) rootView;

      // Order is list, title, then title more. With only tv_section_title_more missing, two
      // lookups succeed and the exception names that id.
      id = R.id.rv_section_list;
      RecyclerView rvSectionList = ViewBindings.findChildViewById(rootView, id);
      if (rvSectionList == null) {
        break missingId;
      }

      id = R.id.tv_section_title;
      TextView tvSectionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitle == null) {
        break missingId;
      }

      id = R.id.tv_section_title_more;
      TextView tvSectionTitleMore = ViewBindings.findChildViewById(rootView, id);
      if (tvSectionTitleMore == null) {
        break missingId;
      }

      return new ViewHomeSectionBinding((ConstraintLayout) rootView,
          clHomeSectionChildContainer, rvSectionList, tvSectionTitle, tvSectionTitleMore);
    }
    // id is left at the lookup that returned null, so the message names exactly that view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
