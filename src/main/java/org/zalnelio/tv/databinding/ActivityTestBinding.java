/*
 * Binds the test screen's layout, a ConstraintLayout root holding a HorizontalGridView and a
 * ViewPager, to typed fields. inflate inflates the layout unattached, adds it to the parent only
 * when asked, and passes the root to bind. bind looks up hg_title first and vp_content second,
 * then either builds the binding or throws naming the first id it could not find.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.HorizontalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import org.zalnelio.tv.R;

public final class ActivityTestBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final HorizontalGridView hgTitle;

  @NonNull
  public final ViewPager vpContent;

  private ActivityTestBinding(@NonNull ConstraintLayout rootView,
      @NonNull HorizontalGridView hgTitle, @NonNull ViewPager vpContent) {
    this.rootView = rootView;
    this.hgTitle = hgTitle;
    this.vpContent = vpContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTestBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout root, which bind expects. A true
    // attachToParent requires a non-null parent, because addView is called on it.
    View root = inflater.inflate(R.layout.activity_test, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTestBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      // If hg_title is missing, the break skips the vp_content lookup, and the message names
      // hg_title even when both are absent.
      id = R.id.hg_title;
      HorizontalGridView hgTitle = ViewBindings.findChildViewById(rootView, id);
      if (hgTitle == null) {
        break missingId;
      }

      id = R.id.vp_content;
      ViewPager vpContent = ViewBindings.findChildViewById(rootView, id);
      if (vpContent == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. A root that is not a ConstraintLayout still fails
      // at this cast with ClassCastException.
      return new ActivityTestBinding((ConstraintLayout) rootView, hgTitle, vpContent);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
