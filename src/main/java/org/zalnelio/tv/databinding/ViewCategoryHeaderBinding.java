/*
 * Wraps the view tree of the category header layout in an object holding typed references to five
 * RecyclerView lists and five TextView labels, paired by number. Callers either inflate the layout
 * through one of the two inflate methods, both of which end in bind, or pass an existing tree
 * straight to bind. bind resolves every child once, so later access through the public fields
 * needs no further lookups. Each field is set at construction and never reassigned, and getRoot
 * returns the ConstraintLayout that bind was given.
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

public final class ViewCategoryHeaderBinding implements ViewBinding {
  /**
   * The tree root is reachable only through getRoot. bind casts the passed view to
   * ConstraintLayout, so a root of any other type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * rvClassifyList1 to rvClassifyList5 and tvClassifyText1 to tvClassifyText5 match by number the
   * ids rv_classify_list1 to 5 and tv_classify_text1 to 5 that bind looks up.
   */
  @NonNull
  public final RecyclerView rvClassifyList1;

  @NonNull
  public final RecyclerView rvClassifyList2;

  @NonNull
  public final RecyclerView rvClassifyList3;

  @NonNull
  public final RecyclerView rvClassifyList4;

  @NonNull
  public final RecyclerView rvClassifyList5;

  @NonNull
  public final TextView tvClassifyText1;

  @NonNull
  public final TextView tvClassifyText2;

  @NonNull
  public final TextView tvClassifyText3;

  @NonNull
  public final TextView tvClassifyText4;

  @NonNull
  public final TextView tvClassifyText5;

  private ViewCategoryHeaderBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvClassifyList1, @NonNull RecyclerView rvClassifyList2,
      @NonNull RecyclerView rvClassifyList3, @NonNull RecyclerView rvClassifyList4,
      @NonNull RecyclerView rvClassifyList5, @NonNull TextView tvClassifyText1,
      @NonNull TextView tvClassifyText2, @NonNull TextView tvClassifyText3,
      @NonNull TextView tvClassifyText4, @NonNull TextView tvClassifyText5) {
    this.rootView = rootView;
    this.rvClassifyList1 = rvClassifyList1;
    this.rvClassifyList2 = rvClassifyList2;
    this.rvClassifyList3 = rvClassifyList3;
    this.rvClassifyList4 = rvClassifyList4;
    this.rvClassifyList5 = rvClassifyList5;
    this.tvClassifyText1 = tvClassifyText1;
    this.tvClassifyText2 = tvClassifyText2;
    this.tvClassifyText3 = tvClassifyText3;
    this.tvClassifyText4 = tvClassifyText4;
    this.tvClassifyText5 = tvClassifyText5;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no container to build layout params from, so the layout_*
    // attributes on the XML root are not applied, and nothing is attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCategoryHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create layout params of the parent's type, but
    // attachment is left false here and done by addView below only when asked. Either way bind
    // receives the inflated root, not the parent.
    View root = inflater.inflate(R.layout.view_category_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCategoryHeaderBinding bind(@NonNull View rootView) {
    // On the first missing child, break out and report its id.
    int id;
    // id always holds the last id tried, so when a lookup returns null the break jumps past the
    // block with id naming that view. For example, if only tv_classify_text3 is absent, the first
    // seven lookups succeed and the exception names tv_classify_text3.
    missingId: {
      id = R.id.rv_classify_list1;
      RecyclerView rvClassifyList1 = ViewBindings.findChildViewById(rootView, id);
      if (rvClassifyList1 == null) {
        break missingId;
      }

      id = R.id.rv_classify_list2;
      RecyclerView rvClassifyList2 = ViewBindings.findChildViewById(rootView, id);
      if (rvClassifyList2 == null) {
        break missingId;
      }

      id = R.id.rv_classify_list3;
      RecyclerView rvClassifyList3 = ViewBindings.findChildViewById(rootView, id);
      if (rvClassifyList3 == null) {
        break missingId;
      }

      id = R.id.rv_classify_list4;
      RecyclerView rvClassifyList4 = ViewBindings.findChildViewById(rootView, id);
      if (rvClassifyList4 == null) {
        break missingId;
      }

      id = R.id.rv_classify_list5;
      RecyclerView rvClassifyList5 = ViewBindings.findChildViewById(rootView, id);
      if (rvClassifyList5 == null) {
        break missingId;
      }

      id = R.id.tv_classify_text1;
      TextView tvClassifyText1 = ViewBindings.findChildViewById(rootView, id);
      if (tvClassifyText1 == null) {
        break missingId;
      }

      id = R.id.tv_classify_text2;
      TextView tvClassifyText2 = ViewBindings.findChildViewById(rootView, id);
      if (tvClassifyText2 == null) {
        break missingId;
      }

      id = R.id.tv_classify_text3;
      TextView tvClassifyText3 = ViewBindings.findChildViewById(rootView, id);
      if (tvClassifyText3 == null) {
        break missingId;
      }

      id = R.id.tv_classify_text4;
      TextView tvClassifyText4 = ViewBindings.findChildViewById(rootView, id);
      if (tvClassifyText4 == null) {
        break missingId;
      }

      id = R.id.tv_classify_text5;
      TextView tvClassifyText5 = ViewBindings.findChildViewById(rootView, id);
      if (tvClassifyText5 == null) {
        break missingId;
      }

      // Reached only after all ten lookups succeed. The cast requires the root itself to be a
      // ConstraintLayout.
      return new ViewCategoryHeaderBinding((ConstraintLayout) rootView, rvClassifyList1,
          rvClassifyList2, rvClassifyList3, rvClassifyList4, rvClassifyList5, tvClassifyText1,
          tvClassifyText2, tvClassifyText3, tvClassifyText4, tvClassifyText5);
    }
    // getResourceName turns the numeric id into its full resource name, so the message names the
    // view rather than printing a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
