/*
 * Binds the content fragment's layout, a ConstraintLayout root with a VerticalGridView and a
 * subtitle TextView, to typed fields. inflate inflates the layout unattached, adds it to a parent
 * only when asked, and passes the root to bind. bind resolves hg_content and then tv_subtitle, and
 * throws naming the first id it cannot find.
 */
package org.zalnelio.tv.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import org.zalnelio.tv.R;

public final class FragmentContentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * This field is declared as VerticalGridView. bind assigns the view found under hg_content to
   * that type, so the layout must use a VerticalGridView there or the assignment throws
   * ClassCastException.
   */
  @NonNull
  public final VerticalGridView hgContent;

  @NonNull
  public final TextView tvSubtitle;

  private FragmentContentBinding(@NonNull ConstraintLayout rootView,
      @NonNull VerticalGridView hgContent, @NonNull TextView tvSubtitle) {
    this.rootView = rootView;
    this.hgContent = hgContent;
    this.tvSubtitle = tvSubtitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentContentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false returns the layout root, not the parent. An attachToParent of true requires a
    // non-null parent for addView.
    View root = inflater.inflate(R.layout.fragment_content, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentContentBinding bind(@NonNull View rootView) {
    // Each lookup keeps its id so a missing view can be reported by name.
    int id;
    missingId: {
      id = R.id.hg_content;
      VerticalGridView hgContent = ViewBindings.findChildViewById(rootView, id);
      if (hgContent == null) {
        break missingId;
      }

      id = R.id.tv_subtitle;
      TextView tvSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubtitle == null) {
        break missingId;
      }

      // Reached only after both lookups succeed. The cast then demands a ConstraintLayout root, or
      // it fails with ClassCastException.
      return new FragmentContentBinding((ConstraintLayout) rootView, hgContent, tvSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
